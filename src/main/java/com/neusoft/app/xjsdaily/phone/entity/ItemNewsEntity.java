/*
 * One list item for a multi-type list adapter: getItemType, from MultiItemEntity, returns the type
 * fixed at construction, and the payload holder is attached afterwards. NoClassEntity copies a hot
 * comment, RightEntity copies a related story, and NULLEntity carries only a type number. Each
 * payload sits in its own field, and the constructor leaves all of them null.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;

public class ItemNewsEntity implements Serializable, MultiItemEntity {
	private static final long serialVersionUID = 1L;

	private int itemType;
	private NoClassEntity noClassEntity;
	private RightEntity rightEntity;
	private NULLEntity nullEntity;
	private NULLEntity related_news;

	/**
	 * No setter exists for itemType, so changing the layout type means creating a new item.
	 */
	public ItemNewsEntity(int itemType) {
		this.itemType = itemType;
	}

	@Override
	public int getItemType() {
		return itemType;
	}

	public NoClassEntity getNoClassEntity() {
		return noClassEntity;
	}

	public void setNoClassEntity(NoClassEntity noClassEntity) {
		this.noClassEntity = noClassEntity;
	}

	public RightEntity getRightEntity() {
		return rightEntity;
	}

	public void setRightEntity(RightEntity rightEntity) {
		this.rightEntity = rightEntity;
	}

	public NULLEntity getNullEntity() {
		return nullEntity;
	}

	public NULLEntity getRelated_news() {
		return related_news;
	}

	/**
	 * The four strings are copied from the HotXjsEntity at construction, so this holder keeps its
	 * own references and does not read the source again.
	 */
	public static class NoClassEntity implements Serializable {
		private static final long serialVersionUID = 1L;

		private String icon;
		private String name;
		private String title;
		private String time;
		private boolean top;

		// 热评
		public NoClassEntity(HotXjsEntity hot) {
			// A null hot throws NullPointerException here; top is not copied and stays false until
			// setTop.
			this.icon = hot.getUser_avatar();
			this.name = hot.getUser_name();
			this.title = hot.getContent();
			this.time = hot.getCommentDate();
		}

		public String getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
		}

		public String getTime() {
			return time;
		}

		public boolean isTop() {
			return top;
		}

		public void setTop(boolean top) {
			this.top = top;
		}
	}

	public static class RightEntity implements Serializable {
		private static final long serialVersionUID = 1L;

		private String image;
		private String title;
		private String source;
		private String time;
		private boolean top;

		// 相关新闻
		public RightEntity(StoryXjsNetEntity story) {
			// Same copy rule: a null story throws NullPointerException here, and top stays false
			// until setTop is called.
			this.image = story.getPic0();
			this.title = story.getTitle();
			this.source = story.getSource();
			this.time = story.getCreated_at();
		}

		public String getImage() {
			return image;
		}

		public String getTitle() {
			return title;
		}

		public String getSource() {
			return source;
		}

		public String getTime() {
			return time;
		}

		public boolean isTop() {
			return top;
		}

		public void setTop(boolean top) {
			this.top = top;
		}
	}

	public static class NULLEntity implements Serializable {
		private static final long serialVersionUID = 1L;

		private int type;
		private boolean top;

		/**
		 * Only type is assigned; top keeps false because no method here sets it, so isTop returns
		 * false for every instance.
		 */
		public NULLEntity(int type) {
			this.type = type;
		}

		public boolean isTop() {
			return top;
		}
	}
}
