/*
 * Serializable record for one comment: ids for the comment, article, channel and column, creation
 * time and article info, the comment text, a title, a like count and flags, a user entity, and
 * both a String of parent ids and a list of parent CommentEntity objects. Only the comment text is
 * changed on the way out, because its getter passes it through CommonUtil.unicodeToString.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.io.Serializable;
import java.util.List;

public class CommentEntity implements Serializable {
	private String commentid;
	private String articleid;
	private String createtime;
	private String articleinfo;
	private int likesCnt;
	//0为已删除
	private int auditFlag;
	/**
	 * parentids and parents are separate fields; setting one never updates the other, so callers
	 * must keep them in step themselves.
	 */
	private String parentids;
	private String comment;
	private String channelId;
	private String columnId;
	private String title;
	/**
	 * parents holds CommentEntity objects of this same type, so a chain of replies nests
	 * recursively.
	 */
	private List<CommentEntity> parents;
	//用户实体
	private CommentUserEntity user;
	//***跟自己本身相关***
	//赞状态
	private int likesFlag;
	//类型 1:赞，0:评论
	private int type;

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getArticleinfo() {
		return articleinfo;
	}

	public void setArticleinfo(String articleinfo) {
		this.articleinfo = articleinfo;
	}

	public int getLikesCnt() {
		return likesCnt;
	}

	public void setLikesCnt(int likesCnt) {
		this.likesCnt = likesCnt;
	}

	/**
	 * Returns CommonUtil.unicodeToString applied to the stored text instead of the field itself,
	 * so the result may differ from what setComment received.
	 */
	public String getComment() {
		return CommonUtil.unicodeToString(comment);
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getParentids() {
		return parentids;
	}

	public void setParentids(String parentids) {
		this.parentids = parentids;
	}

	public CommentUserEntity getUser() {
		return user;
	}

	public void setUser(CommentUserEntity user) {
		this.user = user;
	}

	public List<CommentEntity> getParents() {
		return parents;
	}

	public void setParents(List<CommentEntity> parents) {
		this.parents = parents;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLikesFlag() {
		return likesFlag;
	}

	public void setLikesFlag(int likesFlag) {
		this.likesFlag = likesFlag;
	}

	public String getArticleid() {
		return articleid;
	}

	public void setArticleid(String articleid) {
		this.articleid = articleid;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * auditFlag, likesFlag and type are ints defaulting to 0, so an entity whose setters were
	 * never called reads as 0 for each.
	 */
	public int getAuditFlag() {
		return auditFlag;
	}

	public void setAuditFlag(int auditFlag) {
		this.auditFlag = auditFlag;
	}
}
