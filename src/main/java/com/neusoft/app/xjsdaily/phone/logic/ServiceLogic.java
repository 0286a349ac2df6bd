/*
 * Fetches favorite, topic and image-set data from a REST backend, caches the results through
 * ServiceDao, and reports back to a ServiceLogicHandler. Each public request method first records
 * the request kind in mCurrentStatus, along with the context it needs, then passes a URL and
 * parameters to one of four private senders. Their OkHttp callbacks parse the JSON, branch on
 * mCurrentStatus, write to the cache and call onLoadDataFinish. Failures go to onFailure, which
 * serves cached rows when it can. Callbacks read these shared fields when the response arrives,
 * and the handler must be set beforehand.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dao.ServiceDao;
import com.neusoft.app.xjsdaily.phone.dto.ImageNewsDto;
import com.neusoft.app.xjsdaily.phone.dto.NewsDto;
import com.neusoft.app.xjsdaily.phone.dto.SpecialDto;
import com.neusoft.app.xjsdaily.phone.entity.ImageEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.TopicEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ServiceLogic
{
    private static String TAG = ServiceLogic.class.getName();

    /**
     * Used to read the device id sent with requests and the network-failure message resource.
     */
    private Context mContext;

    /**
     * Kind of the latest request. Each public request method sets it before sending, and every
     * response callback and onFailure read it to choose parsing, caching and fallback. It
     * therefore reflects the most recent call, not necessarily the request whose response is being
     * handled.
     */
    private ServiceLogicStatus mCurrentStatus;

    /**
     * Topic of the latest getTopicInfo call. Its id keys the cached list and header, and its
     * channel id and URL are copied onto parsed stories and the saved TopicEntity.
     */
    private TopicEntity mCurrentTopic;

    /**
     * Image item of the latest getImageInfo call. onFailure uses its news id to look up cached
     * images.
     */
    private ImageEntity mCurrentImage;

    private ServiceLogicHandler mLogicHandler;

    private ServiceDao mServiceDao;

    /**
     * Page length from getTopicInfo, read only by onFailure when it loads a cached topic page.
     */
    private int mLen;

    /**
     * Paging cursor exactly as passed to getTopicInfo, possibly empty, even when the URL gets the
     * blank placeholder. It keys cached pages and is returned as the next cursor when a response
     * brings no newer one.
     */
    private String mStartRecrod;

    /**
     * Request kinds. The value held in mCurrentStatus selects the branch in each callback and in
     * onFailure, and it is passed back to the handler so it can tell which request finished.
     */
    public enum ServiceLogicStatus
    {
        StatusCommitStore, StatusCheckStore, StatusTopic, StatusImage
    }

    /**
     * Builds the DAO used for all caching. No handler is set here, so setmLogicHandler must be
     * called before any response or failure is delivered.
     */
    public ServiceLogic(Context context)
    {
        mContext = context;
        mServiceDao = new ServiceDao(context);
    }

    /**
     * Registers a story as a favorite by POSTing the device id and story id, with the user's uuid
     * and the possibly remapped channel id in the path. The result arrives under StatusCommitStore
     * with the server's code and message and an empty list.
     */
    public void commitStoreInfo(NewsEntity entity, User users)
    {
        mCurrentStatus = ServiceLogicStatus.StatusCommitStore;
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/regist";
        params.put(Constant.KEY_UDID,
                CommonUtil.getMachineId(mContext));
        params.put("storyId",
                entity.getStoryId());
        // favorites of this channel are stored under a different channel id
        String channelId = "5b165687a010550e5ddc0e6b".equals(entity.getChannelId())
                ? "5b165687a010550e5ddc0e6a" : entity.getChannelId();
        // String.replace throws NullPointerException for a null replacement, so a null uuid or
        // channel id fails here, before any request is sent.
        url = url.replace("{userId}", users.getUuid())
                .replace("{channelId}", channelId);
        this.getNetJsonData(url, params, new NewsEntity());
    }

    /**
     * Same favorite registration on the digital endpoint, but it also sends the story's title,
     * description, URLs and first thumbnail. The channel id goes into the path as is, without the
     * remap applied in commitStoreInfo.
     */
    public void commitDigitalStoreInfo(NewsEntity entity, User users)
    {
        mCurrentStatus = ServiceLogicStatus.StatusCommitStore;
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/regist/digital";
        params.put(Constant.KEY_UDID,
                CommonUtil.getMachineId(mContext));
        params.put("storyId",
                entity.getStoryId());
        params.put("title", entity.getTitle());
        params.put("description", entity.getDescription());
        // With a null or empty thumbnail list, the thumbnailUrl parameter is left out rather than
        // indexing an empty list.
        if (entity.getThumbnails() != null && entity.getThumbnails().size() > 0)
        {
            params.put("thumbnailUrl", entity.getThumbnails().get(0).getThumbnailUrl());
        }
        params.put("storyUrl", entity.getStoryUrl());
        params.put("shareUrl", entity.getShareUrl());
        url = url.replace("{userId}", users.getUuid())
                .replace("{channelId}", entity.getChannelId());
        this.getNetJsonData(url, params, new NewsEntity());
    }

    /**
     * Asks whether a story is already a favorite. The story id goes into the query string through
     * the template, and the channel id gets the same remap as in commitStoreInfo, so the check
     * uses the same path as the registration. getNetJsonData1 turns the boolean reply into code 1
     * or 0.
     */
    public void checkStoreInfo(NewsEntity entity, User users)
    {
        mCurrentStatus = ServiceLogicStatus.StatusCheckStore;
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/check?storyId={storyId}";
        params.put(Constant.KEY_UDID,
                CommonUtil.getMachineId(mContext));
        // favorites of this channel are stored under a different channel id
        String channelId = "5b165687a010550e5ddc0e6b".equals(entity.getChannelId())
                ? "5b165687a010550e5ddc0e6a" : entity.getChannelId();
        url = url.replace("{userId}", users.getUuid())
                .replace("{storyId}", entity.getStoryId())
                .replace("{channelId}", channelId);
        this.getNetJsonData1(url, params, new NewsEntity());
    }

    /**
     * 加载页面数据
     * 
     * @param topic
     */
    public void getTopicInfo(TopicEntity topic, String startRecord, int lastCount, int len)
    {
        // Page length, cursor, status and topic are stored before the request is built, because
        // the response callback and onFailure read them from these fields rather than receiving
        // them as arguments.
        mLen = len;
        mStartRecrod = startRecord;
        mCurrentStatus = ServiceLogicStatus.StatusTopic;
        mCurrentTopic = topic;
        String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/special/{columnId}/pinned/list/{lastStoryId}/lc/{lastCount}.json";
        Map<String, String> params = new HashMap<String, String>();

        // An empty or null cursor is sent as the literal blank. For example, a null startRecord
        // with lastCount 20 yields …/pinned/list/blank/lc/20.json. Only the local variable
        // changes; mStartRecrod keeps the original value.
        if (TextUtils.isEmpty(startRecord))
        {
            startRecord = "blank";
        }

        url = url.replace("{columnId}", topic.getTopicId())
                .replace("{channelId}", topic.getChannelId())
                .replace("{lastStoryId}", startRecord)
                .replace("{lastCount}", lastCount + "");

        // params is empty, so the path and headers carry the whole request. getNetJsonData3 parses
        // the reply as a SpecialDto.
        this.getNetJsonData3(url, params, new NewsEntity());

    }

    /**
     * Fetches a story's content; its HTML is later scanned for img tags to build the image list.
     * The image entity is kept so onFailure can fall back to cached images for its news id.
     */
    public void getImageInfo(ImageEntity image)
    {
        mCurrentStatus = ServiceLogicStatus.StatusImage;
        mCurrentImage = image;
        String url = "http://203.0.113.10:9180/rest/site/api/{channelId}/story/{storyId}/content.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constant.KEY_UDID,
                CommonUtil.getMachineId(mContext));

        url = url.replace("{storyId}", image.getNewsId())
                .replace("{channelId}", image.getChannelId());
        this.getNetJsonData2(url, params);
    }

    /**
     * 获取网络数据，解析成json
     * 
     * @param url
     * @param params
     * @param itemType
     */
    private <T> void getNetJsonData(String url,
            Map<String, String> params, T itemType)
    {
        // POSTs form params with the two app headers. OkHttpUtils calls onError for transport
        // failures and onResponse with the raw body. A new anonymous callback is created per
        // request, so its fields start fresh each time.
        OkHttpUtils
                .post()
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .url(url).params(params)
                .build().execute(new StringCallback()
                {

                    private String mMsg = "";

                    private Map<String, Object> map = new HashMap<String, Object>();

                    // Starts empty, so commit and check results are reported with an empty list
                    // rather than null.
                    private List<T> mDataList = new ArrayList<T>();

                    private int mCode = -1;

                    private String serverRecord = "";

                    private String topicPicUrl = "";

                    private String topicDesc = "";

                    private String topicTitle = "";

                    private String topicUrl = "";

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // Transport errors are handed to the outer onFailure, which picks cached
                        // data or onLoadDataError based on mCurrentStatus.
                        onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            NewsDto mDto = null;
                            // 解析响应直接转换成json对象
                            if (!TextUtils.isEmpty(response))
                            {
                                mDto = (NewsDto) new Gson().fromJson(response,
                                        new TypeToken<NewsDto>()
                                        {
                                        }.getType());
                            }
                            else
                            {
                                mDto = new NewsDto();
                            }
                            mCode = mDto.getCode();
                            mMsg = mDto.getMsg();
                            switch (mCurrentStatus)
                            {
                                case StatusTopic:
                                    // Code 0 is success. Only then are the news list and topic
                                    // header cached, keyed by the request cursor mStartRecrod,
                                    // with the server's next cursor saved alongside the rows.
                                    if (mCode == 0)
                                    {
                                        serverRecord = mDto.getStartRecord();
                                        topicPicUrl = mDto.getTopicPicUrl();
                                        topicDesc = mDto.getTopicDesc();
                                        topicTitle = mDto.getTopicTitle();
                                        topicUrl = mDto.getTopicUrl();
                                        mDataList = (List<T>) mDto.getNews();
                                        mServiceDao.saveTopicList(
                                                (List<NewsEntity>) mDataList, mStartRecrod,
                                                serverRecord);
                                        TopicEntity topic = new TopicEntity();
                                        topic.setTopicId(mCurrentTopic.getTopicId());
                                        topic.setTopicPicUrl(topicPicUrl);
                                        topic.setTopicDesc(topicDesc);
                                        topic.setTopicName(topicTitle);
                                        topic.setTopicUrl(topicUrl);
                                        mServiceDao.saveTopicInfo(topic, mStartRecrod);
                                    }
                                    else
                                    {
                                        // On a non-zero code, the cursor that was sent is echoed
                                        // back unchanged, and the header fields stay empty
                                        // strings.
                                        serverRecord = mStartRecrod;
                                    }
                                    // The extras map carries the next cursor and the topic header
                                    // to the handler alongside the list.
                                    map.put(Constant.KEY_STARTRECORD, serverRecord);
                                    map.put(Constant.KEY_TOPIC_PIC_URL, topicPicUrl);
                                    map.put(Constant.KEY_TOPIC_DESC, topicDesc);
                                    map.put(Constant.KEY_TOPIC_TITLE, topicTitle);
                                    map.put(Constant.KEY_TOPIC_URL, topicUrl);
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, map);
                                    break;
                                case StatusImage:
                                    // With code 0, the DTO's image set replaces the empty list and
                                    // is cached under the current image's news id and title.
                                    // Otherwise the empty list is reported with the server code.
                                    if (mCode == 0)
                                    {
                                        mDataList = (List<T>) mDto.getImageSet();
                                        mServiceDao.saveImageList(
                                                (List<ImageEntity>) mDataList,
                                                mCurrentImage.getNewsId(),
                                                mCurrentImage.getNewsTitle());
                                    }
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, null);
                                    break;
                                // Favorite registration carries no items; the handler reads the
                                // outcome from the code and message.
                                case StatusCommitStore:
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, null);
                                    break;
                                case StatusCheckStore:
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, null);
                                    break;
                            }
                        } catch (Exception e)
                        {
                            // Parse and cast errors, and any exception thrown by the DAO or the
                            // handler inside the try, are treated as a network failure. The
                            // handler can therefore also receive a cached result or
                            // onLoadDataError.
                            onFailure(e);
                            Log.i(TAG, "Json类型转换错误。");
                        }
                    }
                });
    }

    /**
     * Reports a failed request, preferring cached data. For topic and image requests it reads what
     * earlier successful responses cached and, if found, calls onLoadDataFinish with code -1 and
     * the network-failure message. Favorite requests, or an empty cache, end in onLoadDataError
     * with code -1. The Throwable is not inspected, so every failure is handled alike.
     */
    public void onFailure(Throwable ex)
    {
        String err = "";
        List<NewsEntity> newslists;
        err = mContext.getResources().getString(R.string.common_msg_network_fail);
        switch (mCurrentStatus)
        {
            case StatusTopic:
                // Reads the cached page by topic id, request cursor and page length, the same
                // cursor the success path saved under.
                newslists = mServiceDao.getTopicList(mCurrentTopic.getTopicId(), mStartRecrod,
                        mLen);
                List<TopicEntity> topicInfo = mServiceDao
                        .getTopicInfo(mCurrentTopic.getTopicId());
                // Both rows and topic header must be cached; if either is missing, control falls
                // through to onLoadDataError.
                if (newslists != null && newslists.size() > 0 && topicInfo != null
                        && topicInfo.size() > 0)
                {
                    // The next cursor comes from the first cached row. Unlike the success path, no
                    // KEY_TOPIC_URL entry is added to the map.
                    String serverRecord = newslists.get(0).getNextRecord();
                    String topicPicUrl = "";
                    String topicDesc = "";
                    String topicTitle = "";
                    TopicEntity topic = topicInfo.get(0);
                    topicPicUrl = topic.getTopicPicUrl();
                    topicDesc = topic.getTopicDesc();
                    topicTitle = topic.getTopicName();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put(Constant.KEY_STARTRECORD, serverRecord);
                    map.put(Constant.KEY_TOPIC_PIC_URL, topicPicUrl);
                    map.put(Constant.KEY_TOPIC_DESC, topicDesc);
                    map.put(Constant.KEY_TOPIC_TITLE, topicTitle);
                    mLogicHandler.onLoadDataFinish(mCurrentStatus, newslists, -1, err,
                            map);
                    // Returns early so the error callback is not also fired after cached data was
                    // delivered.
                    return;
                }
                break;
            case StatusImage:
                List<ImageEntity> imagelists = mServiceDao
                        .getImageList(mCurrentImage.getNewsId());
                if (imagelists != null && imagelists.size() > 0)
                {
                    mLogicHandler.onLoadDataFinish(mCurrentStatus, imagelists, -1, err, null);
                    return;
                }
                break;
            // Favorite requests have no cached fallback and always fall through to the error
            // callback.
            case StatusCommitStore:
                break;
            case StatusCheckStore:
                break;
        }
        mLogicHandler.onLoadDataError(mCurrentStatus, -1, err);
        Log.i(TAG, "网络访问失败。");
    }

    /**
     * 获取网络数据，解析成json
     * 
     * @param url
     * @param params
     * @param itemType
     */
    private <T> void getNetJsonData1(String url,
            Map<String, String> params, T itemType)
    {
        // Same parsing and dispatch as getNetJsonData, but sent as GET. It is the sender for
        // checkStoreInfo and differs only in the StatusCheckStore branch.
        OkHttpUtils
                .get()
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .url(url).params(params)
                .build().execute(new StringCallback()
                {

                    private String mMsg = "";

                    private Map<String, Object> map = new HashMap<String, Object>();

                    private List<T> mDataList = new ArrayList<T>();

                    private int mCode = -1;

                    private String serverRecord = "";

                    private String topicPicUrl = "";

                    private String topicDesc = "";

                    private String topicTitle = "";

                    private String topicUrl = "";

                    private Boolean data = false;

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            NewsDto mDto = null;
                            // 解析响应直接转换成json对象
                            if (!TextUtils.isEmpty(response))
                            {
                                mDto = (NewsDto) new Gson().fromJson(response,
                                        new TypeToken<NewsDto>()
                                        {
                                        }.getType());
                            }
                            else
                            {
                                mDto = new NewsDto();
                            }
                            mCode = mDto.getCode();
                            mMsg = mDto.getMsg();
                            switch (mCurrentStatus)
                            {
                                case StatusTopic:
                                    if (mCode == 0)
                                    {
                                        serverRecord = mDto.getStartRecord();
                                        topicPicUrl = mDto.getTopicPicUrl();
                                        topicDesc = mDto.getTopicDesc();
                                        topicTitle = mDto.getTopicTitle();
                                        topicUrl = mDto.getTopicUrl();
                                        mDataList = (List<T>) mDto.getNews();
                                        mServiceDao.saveTopicList(
                                                (List<NewsEntity>) mDataList, mStartRecrod,
                                                serverRecord);
                                        TopicEntity topic = new TopicEntity();
                                        topic.setTopicId(mCurrentTopic.getTopicId());
                                        topic.setTopicPicUrl(topicPicUrl);
                                        topic.setTopicDesc(topicDesc);
                                        topic.setTopicName(topicTitle);
                                        topic.setTopicUrl(topicUrl);
                                        mServiceDao.saveTopicInfo(topic, mStartRecrod);
                                    }
                                    else
                                    {
                                        serverRecord = mStartRecrod;
                                    }
                                    map.put(Constant.KEY_STARTRECORD, serverRecord);
                                    map.put(Constant.KEY_TOPIC_PIC_URL, topicPicUrl);
                                    map.put(Constant.KEY_TOPIC_DESC, topicDesc);
                                    map.put(Constant.KEY_TOPIC_TITLE, topicTitle);
                                    map.put(Constant.KEY_TOPIC_URL, topicUrl);
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, map);
                                    break;
                                case StatusImage:
                                    if (mCode == 0)
                                    {
                                        mDataList = (List<T>) mDto.getImageSet();
                                        mServiceDao.saveImageList(
                                                (List<ImageEntity>) mDataList,
                                                mCurrentImage.getNewsId(),
                                                mCurrentImage.getNewsTitle());
                                    }
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, null);
                                    break;
                                case StatusCommitStore:
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, null);
                                    break;
                                case StatusCheckStore:
                                    // 1 = already stored, 0 = not stored
                                    data = mDto.getData();
                                    if (data)
                                    {
                                        mCode = 1;
                                    }
                                    else
                                    {
                                        mCode = 0;
                                    }
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, null);
                                    break;
                            }
                        } catch (Exception e)
                        {
                            onFailure(e);
                            Log.i(TAG, "Json类型转换错误。");
                        }
                    }
                });
    }

    /**
     * 获取网络数据，解析成json
     * 
     * @param url
     * @param params
     */
    private <T> void getNetJsonData2(String url,
            Map<String, String> params)
    {
        // GET sender for getImageInfo. The reply is an ImageNewsDto whose content is HTML, and
        // only StatusImage produces a result.
        OkHttpUtils
                .get()
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .url(url).params(params)
                .build().execute(new StringCallback()
                {
                    private String mMsg = "";

                    private Map<String, Object> map = new HashMap<String, Object>();

                    private int mCode = -1;

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            ImageNewsDto mDto = null;
                            // 解析响应直接转换成json对象
                            if (!TextUtils.isEmpty(response))
                            {
                                mDto = (ImageNewsDto) new Gson().fromJson(response,
                                        new TypeToken<ImageNewsDto>()
                                        {
                                        }.getType());
                            }
                            else
                            {
                                mDto = new ImageNewsDto();
                            }
                            mCode = mDto.getCode();
                            mMsg = mDto.getMsg();
                            switch (mCurrentStatus)
                            {
                                // For these statuses the response is neither cached nor reported
                                // to the handler.
                                case StatusTopic:
                                case StatusCommitStore:
                                case StatusCheckStore:
                                    break;
                                case StatusImage:
                                    // Created before the code check, so a non-zero code still
                                    // reports an empty, non-null list.
                                    ArrayList<ImageEntity> datas = new ArrayList<ImageEntity>();
                                    if (mCode == 0)
                                    {
                                        // Each img tag in the story body becomes one ImageEntity
                                        // in document order, and setSetOrder records its index;
                                        // three tags give orders 0, 1 and 2.
                                        String htmlCode = mDto.getData().getContent();
                                        List<HashMap<String, String>> imageurls = getImageUrlList(htmlCode);
                                        for (int i = 0; i < imageurls.size(); i++)
                                        {
                                            ImageEntity image = new ImageEntity();
                                            image.setNewsId(mDto.getData().getStoryId());
                                            image.setNewsTitle(mDto.getData().getTitle());
                                            image.setImageUrl(imageurls.get(i).get("src"));
                                            image.setDescription(
                                                    imageurls.get(i).get("data-caption"));
                                            image.setSetOrder(i);
                                            // Credit fields come from the story's property map.
                                            // With no map, they are set to empty strings instead
                                            // of being left unset.
                                            if (mDto.getData().getMapProperties() != null)
                                            {
                                                image.setProducer(
                                                        mDto.getData().getMapProperties()
                                                                .get("producer"));
                                                image.setPhotographer(
                                                        mDto.getData().getMapProperties()
                                                                .get("photographer"));
                                                image.setSigneditor(
                                                        mDto.getData().getMapProperties()
                                                                .get("signeditor"));
                                            }
                                            else
                                            {
                                                image.setProducer("");
                                                image.setPhotographer("");
                                                image.setSigneditor("");
                                            }
                                            datas.add(image);
                                        }
                                        // The parsed list is cached under the story id and title
                                        // from the response; onFailure later reads it back by
                                        // mCurrentImage's news id.
                                        mServiceDao.saveImageList(datas,
                                                mDto.getData().getStoryId(),
                                                mDto.getData().getTitle());
                                    }
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, datas, mCode,
                                            mMsg, null);
                                    break;
                            }
                        } catch (Exception e)
                        {
                            onFailure(e);
                            Log.i(TAG, "Json类型转换错误。");
                        }
                    }
                });
    }

    /**
     * 获取网络数据，解析成json
     * 
     * @param url
     * @param params
     * @param itemType
     */
    private <T> void getNetJsonData3(String url,
            Map<String, String> params, T itemType)
    {
        // GET sender for getTopicInfo. It parses a SpecialDto holding the topic header, its story
        // list and, optionally, sub-specials with their stories.
        OkHttpUtils
                .get()
                .addHeader("app_key", "YOUR_APP_KEY")
                .addHeader("app_secret", "YOUR_APP_SECRET")
                .url(url).params(params)
                .build().execute(new StringCallback()
                {

                    private String mMsg = "";

                    private Map<String, Object> map = new HashMap<String, Object>();

                    private List<T> mDataList = new ArrayList<T>();

                    private List<T> mSubSpecials = new ArrayList<T>();

                    private Map<String, List<NewsEntity>> mSubSpecialsStories = new HashMap<String, List<NewsEntity>>();

                    private int mCode = -1;

                    // Initialised from mStartRecrod when the callback object is created inside
                    // getNetJsonData3, after getTopicInfo has set that field. It stays the request
                    // cursor unless a story in the reply carries one.
                    private String serverRecord = mStartRecrod;

                    private String topicPicUrl = "";

                    private String topicDesc = "";

                    private String topicTitle = "";

                    private Boolean data = false;

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        onFailure(e);
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        try
                        {
                            SpecialDto mDto = null;
                            // 解析响应直接转换成json对象
                            if (!TextUtils.isEmpty(response))
                            {
                                mDto = (SpecialDto) new Gson().fromJson(response,
                                        new TypeToken<SpecialDto>()
                                        {
                                        }.getType());
                            }
                            else
                            {
                                mDto = new SpecialDto();
                            }
                            mCode = mDto.getCode();
                            mMsg = mDto.getMsg();
                            switch (mCurrentStatus)
                            {
                                case StatusTopic:
                                    // Both a zero code and a data object are required. Otherwise
                                    // nothing is cached, and the handler gets the request cursor,
                                    // empty header strings and an empty list.
                                    if (mCode == 0
                                            && mDto.getData() != null)
                                    {
                                        // Header values are taken only when non-empty, so missing
                                        // ones stay empty strings in the map.
                                        if (!TextUtils.isEmpty(mDto.getData().getImgUrl()))
                                        {
                                            topicPicUrl = mDto.getData().getImgUrl();
                                        }
                                        if (!TextUtils.isEmpty(mDto.getData().getComment()))
                                        {
                                            topicDesc = mDto.getData().getComment();
                                        }
                                        if (!TextUtils.isEmpty(mDto.getData().getName()))
                                        {
                                            topicTitle = mDto.getData().getName();
                                        }
                                        mDataList = (List<T>) mDto.getData().getAppStoryDSList();
                                        mSubSpecials = (List<T>) mDto.getData().getSubSpecials();
                                        mSubSpecialsStories = mDto.getData()
                                                .getSubSpecialsStories();
                                        if (mDataList != null && mDataList.size() > 0)
                                        {
                                            // Each story is stamped with the topic's channel id
                                            // and the topic-news type before caching. The cursor
                                            // becomes the last non-empty lastStoryId in list
                                            // order, so values a, empty, c yield c.
                                            for (NewsEntity entity : (List<NewsEntity>) mDataList)
                                            {
                                                entity.setChannelId(mCurrentTopic.getChannelId());
                                                entity.setNewsType(Constant.TYPE_TOPICNEWS);
                                                if (!TextUtils.isEmpty(entity.getLastStoryId()))
                                                {
                                                    serverRecord = entity.getLastStoryId();
                                                }
                                            }
                                            mServiceDao.saveTopicList(
                                                    (List<NewsEntity>) mDataList, mStartRecrod,
                                                    serverRecord);
                                        }
                                        else if (mSubSpecials != null && mSubSpecials.size() > 0)
                                        {
                                            // Sub-specials are passed only when there are no
                                            // direct stories. They reach the handler through the
                                            // extras map and are not cached.
                                            map.put("subSpecials", mSubSpecials);
                                            map.put("subSpecialsStories", mSubSpecialsStories);
                                        }

                                        // The topic header is saved whether stories or
                                        // sub-specials were found. Its URL and channel id are
                                        // taken from the requested topic.
                                        TopicEntity topic = new TopicEntity();
                                        topic.setTopicId(mCurrentTopic.getTopicId());
                                        topic.setTopicPicUrl(topicPicUrl);
                                        topic.setTopicDesc(topicDesc);
                                        topic.setTopicName(topicTitle);
                                        topic.setTopicUrl(mCurrentTopic.getTopicUrl());
                                        topic.setChannelId(mCurrentTopic.getChannelId());
                                        mServiceDao.saveTopicInfo(topic, mStartRecrod);
                                    }
                                    // Unlike getNetJsonData, this map gets no KEY_TOPIC_URL entry.
                                    map.put(Constant.KEY_STARTRECORD, serverRecord);
                                    map.put(Constant.KEY_TOPIC_PIC_URL, topicPicUrl);
                                    map.put(Constant.KEY_TOPIC_DESC, topicDesc);
                                    map.put(Constant.KEY_TOPIC_TITLE, topicTitle);
                                    mLogicHandler.onLoadDataFinish(mCurrentStatus, mDataList,
                                            mCode, mMsg, map);
                                    break;
                                // Other statuses are ignored here, so no handler call is made for
                                // them.
                                default:
                                    break;
                            }
                        } catch (Exception e)
                        {
                            onFailure(e);
                            Log.i(TAG, "Json类型转换错误。");
                        }
                    }
                });
    }

    /**
     * The handler is called from every callback and from onFailure without a null check, so it
     * must be set before any request completes.
     */
    public void setmLogicHandler(ServiceLogicHandler handler)
    {
        mLogicHandler = handler;
    }

    /**
     * Receives every outcome. onLoadDataFinish gets the status, the item list typed as Object, a
     * code, the message and an optional extras map. The code is 0 on success, -1 for cached data
     * after a failure, and 0 or 1 for a favorite check. onLoadDataError is called only from
     * onFailure, always with -1.
     */
    public interface ServiceLogicHandler
    {
        <T> void onLoadDataFinish(ServiceLogicStatus status, Object dataList,
                int errorCode, String errorMsg, Map<String, Object> map);

        void onLoadDataError(ServiceLogicStatus status, int errorCode, String errorMsg);
    }

    /**
     * Parses the HTML with Jsoup and collects, for each img element in document order, its src and
     * data-caption. Jsoup returns an empty string for a missing attribute, so both keys are always
     * present. HTML without images yields an empty list.
     */
    private List<HashMap<String, String>> getImageUrlList(String html)
    {
        List<HashMap<String, String>> imgUrlList = new ArrayList<HashMap<String, String>>();
        Document document = Jsoup.parse(html);
        Elements imgs = document.getElementsByTag("img");
        for (int i = 0; i < imgs.size(); i++)
        {
            Element img = imgs.get(i);
            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("src", img.attr("src"));
            hashmap.put("data-caption", img.attr("data-caption"));
            imgUrlList.add(hashmap);
        }
        return imgUrlList;
    }

}
