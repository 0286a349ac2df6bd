/*
 * Runs an enrollment screen: it pre-fills the name from the logged-in user, lets the user attach
 * media from the camera or gallery, and sends the form and the attachments through UploadLogic.
 * The add button opens a chooser whose item index is also the request code, so showListDialog,
 * onActivityResult and getFileInfoFromURI must agree on 0 for camera, 1 for gallery image and 2
 * for gallery video. onActivityResult checks each file's name, count and size, appends it to
 * mUploadList and raises a per-type counter, which the grid's delete button lowers again.
 * Submitting runs checkUploadInfo, shows a blocking progress dialog and waits for UploadLogic to
 * call launchData or launchDataError, which close that dialog.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IDataLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.UploadFileEntity;
import com.neusoft.app.xjsdaily.phone.entity.UploadInfoEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UploadLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.bitmap.utils.BitmapCreate;
import org.kymjs.aframe.bitmap.utils.BitmapHelper;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 类：报名的视图类.<br>
 */
public class EnrollActivity extends KJFragmentActivity implements IDataLaunch {
    /**
     * Log tag; it holds the fully qualified class name.
     */
    private String TAG = EnrollActivity.class.getName();
    /**
     * Set in initWidget and used as the Context for reading the logged-in user in initData.
     */
    private EnrollActivity self;

    // 标题返回按钮控件
    @BindView(click = true, id = R.id.backBtn)
    private ImageView backBtn;

    /**
     * Built in initWidget and fed every touch event by dispatchTouchEvent, so a rightward fling
     * anywhere on the screen acts as a back press.
     */
    private GestureDetector mGesture;

    // 邮件控件
    @BindView(id = R.id.editText_email)
    private EditText mEmail;

    // 备注信息控件
    @BindView(id = R.id.editText_remark)
    private EditText mRemark;

    // 姓名控件
    @BindView(id = R.id.editText_name)
    private EditText mName;

    // 电话控件
    @BindView(id = R.id.editText_telephone)
    private EditText mPhone;

    // 提交上传的控件
    @BindView(click = true, id = R.id.btn_submit)
    private Button mBtnSubmit;

    // 添加上传文件的控件
    @BindView(click = true, id = R.id.btn_add)
    private Button mBtnAdd;

    // 显示上传文件列表控件
    @BindView(id = R.id.gridView_upload)
    private GridView mUploadListView;

    // 显示上传文件列表适配器
    private UploadListAdapter mUploadAdapter;

    // 上传文件内容数据结构
    private List<UploadFileEntity> mUploadList;

    // 上传逻辑处理类
    private UploadLogic mUploadLogic;

    // 照片的最大能传大小字节
    private static int PIC_MAX_SIZE = 5 * 1024 * 1024;

    // 视频的最大能传大小字节
    private static int VIDEO_MAX_SIZE = 50 * 1024 * 1024;

    // 声音的最大能传大小字节
    private static int AUDIO_MAX_SIZE = 10 * 1024 * 1024;

    // 缩略图的宽
    private static final int THUMBNAIL_WIDTH = 64;

    // 缩略图的高
    private static final int THUMBNAIL_HEIGHT = 64;

    // 添加上传文件表标题
	private int[] mSelectTitles = { R.string.upload_camera_album,
			R.string.upload_image_album, R.string.upload_video_album };

	// 照相文件路径，成功之后的文件路径
	private String mCameraFilePath = "";

	// 标题最大字数
	private static int TITLE_COUNT = 30;

	// 内容最大字数
	private static int CONTENT_COUNT = 400;

	// 姓名最大字数
	private static int NAME_COUNT = 20;

	// 电话最大字数
	private static int PHONE_COUNT = 11;

	// 备注信息最大字数
	private static int REMARK_COUNT = 60;

	// 照片数量
	private int mPicNum = 0;
	
	// 视频数量
	private int mVideoNum = 0;
	
	// 音频数量
	private int mAudioNum = 0;

	// 结束之前上传的ID
	private int mUploadId = -1;

	// 进度加载框
	private Dialog mProgressDialog = null;

	/**
	 * Value of the "newsid" intent extra, copied into every UploadInfoEntity that showUploadDialog
	 * sends; it is null if the launching intent has no such extra.
	 */
	private String mNewsId = "";

	@Override
	protected void setContent() {
		setContentView(R.layout.action_enroll_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		self = this;
		// This must be created before the first touch arrives, because dispatchTouchEvent calls it
		// without a null check.
		mGesture = new GestureDetector(this, new GestureListener());
	}

	@Override
	protected void initData() {
		super.initData();

		// The name is chosen in a fixed order: nickname if non-empty, else user name, else user
		// id. Focus moves to the phone field only when one of these filled the name, so the user
		// can start on the next field.
		User currentUser = UserLogic.getLoginUserInfo(this.self);

		if (currentUser.getNickName() == null
				|| currentUser.getNickName().isEmpty()) {
			if( currentUser.getUserName() == null || currentUser.getUserName().isEmpty()){
				if (currentUser.getUserId() != null && !currentUser.getUserId().isEmpty()) {
					mName.setText(currentUser.getUserId());
					mPhone.requestFocus();
				}
			}else{
				mName.setText(currentUser.getUserName());
				mPhone.requestFocus();
			}	
		} else {
			mName.setText(currentUser.getNickName());
			mPhone.requestFocus();
		}
		mNewsId = this.getIntent().getStringExtra("newsid");
		// UploadLogic reports back to this activity through the IDataLaunch callbacks launchData
		// and launchDataError.
		mUploadLogic = new UploadLogic(aty);
		mUploadLogic.setmDataHandler(this);
		// mUploadList is shared with UploadListAdapter, so it must exist before the adapter is
		// attached to the grid.
		mUploadList = new ArrayList<UploadFileEntity>();
		mUploadAdapter = new UploadListAdapter();
		mUploadListView.setAdapter(mUploadAdapter);
		
		// Length filters cap typing at 20, 11 and 60 characters. checkUploadInfo still checks
		// these lengths, because text can reach a field by other routes.
		InputFilter[] name_artificles = new InputFilter[1]; 
		name_artificles[0] = new InputFilter.LengthFilter(NAME_COUNT);
		mName.setFilters(name_artificles);
		
		InputFilter[] telepphone_artificles = new InputFilter[1]; 
		telepphone_artificles[0] = new InputFilter.LengthFilter(PHONE_COUNT);
		mPhone.setFilters(telepphone_artificles);
		
		InputFilter[] tremakartificles = new InputFilter[1]; 
		tremakartificles[0] = new InputFilter.LengthFilter(REMARK_COUNT);
		mRemark.setFilters(tremakartificles);


	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

	/**
	 * showUploadDialog - 校验并提交上传信息<br>
	 */
	private void showUploadDialog() {
		// All four values are trimmed before validation, so input made only of spaces counts as
		// empty.
		String name = this.mName.getText().toString().trim();
		String telephone = this.mPhone.getText().toString().trim();
		String email = this.mEmail.getText().toString().trim();
		String remark = this.mRemark.getText().toString().trim();

		if (!checkUploadInfo(name,telephone,email,remark)) {
			return;
		}

		// The dialog is not cancelable. It closes only when launchData or launchDataError calls
		// stopProgressDialog.
		startProgressDialog();

		UploadInfoEntity uploadEntity = new UploadInfoEntity();
		uploadEntity.setName(name);
		uploadEntity.setTelephone(telephone);
		uploadEntity.setEmail(email);
		uploadEntity.setRemark(remark);
		uploadEntity.setNewsid(this.mNewsId);
		// The list object itself is handed over rather than a copy, so later changes to
		// mUploadList are seen through this entity.
		uploadEntity.setUploadList(this.mUploadList);

		User currentUser = UserLogic.getLoginUserInfo(this.aty);
		// The upload is authenticated with the stored user name and password of the logged-in
		// user, read again here rather than cached from initData.
		this.mUploadLogic.uploadInfo(uploadEntity, currentUser.getUserName(), currentUser.getPassword());
	}

	/**
	 * checkUploadInfo - 检查上传条约是否合法<br>
	 *
	 * @return
	 */
	private boolean checkUploadInfo(String name2, String tel2, String mail2, String remark2) {
		// Checks run in a fixed order and stop at the first failure, so only one toast appears per
		// submit: name, phone, email, then remark.
		if (StringUtils.isEmpty(name2)) {
			this.showInfoMsg(this.aty.getResources().getString(R.string.upload_name_hint));
			return false;
		}

		if(name2.length() > NAME_COUNT + 1)
		{
			this.showInfoMsg(this.aty.getResources().getString(R.string.upload_name_error));
			return false;
		}

		if (StringUtils.isEmpty(tel2)) {
			this.showInfoMsg(this.aty.getResources().getString(R.string.upload_telephone_hint));
			return false;
		}

		// The phone must be all digits and exactly 11 long. For example, "1380013800" (10 digits)
		// and "1380013800a" are both rejected.
		if (!StringUtils.isNumeric(tel2) || tel2.length() != PHONE_COUNT) {
			this.showInfoMsg(this.aty.getResources().getString(R.string.upload_telephone_error));
			return false;
		}

		if (StringUtils.isEmpty(mail2)) {
			this.showInfoMsg(this.aty.getResources().getString(R.string.upload_email_hint));
			return false;
		}
		
		if (!checkEmail(mail2)) {
			this.showInfoMsg(this.aty.getResources().getString(R.string.upload_email_error));
			return false;
		}
		
		// The remark may be empty; only its length is checked, against 60.
		if(remark2.length() > REMARK_COUNT)
		{
			this.showInfoMsg(this.aty.getResources().getString(R.string.action_enroll_remark_error));
			return false;
		}

		return true;
	}
	/**
	 * checkEmail - 检查Email地址<br>   
	 *
	 * @return
	 */
	private boolean checkEmail(String email) {
        boolean flag = false;
        try {
            String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }
	/**
	 * showListDialog - 显示选择对话框<br>
	 *
	 * @param data
	 */
	private void showListDialog(String[] data) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.aty);
		builder.setNegativeButton(this.aty.getResources().getString(R.string.upload_cancel_album), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// The tapped item's index is passed on as the request code, which onActivityResult uses to
		// tell camera, image and video results apart.
		builder.setItems(data, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						openCamera(which);
						break;
					case 1:
						// ACTION_PICK on the MediaStore image and video tables returns a content
						// URI, which getFileInfoFromURI resolves through the content resolver.
						Intent in2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(in2, which);
						break;
					case 2:
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intent, which);
						break;
					default:
						break;
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * openCamera - 是否相机拍摄照片或者录像片<br>
	 *
	 * @param requestCode
	 */
	private void openCamera(int requestCode) {
		// The result comes back to onActivityResult with the same request code, 0 when started
		// from the chooser.
		Intent cameraIntent = createCameraIntent();
		this.startActivityForResult(cameraIntent, requestCode);
	}

	/**
	 * createCameraIntent - 创建相机Intent<br>
	 *
	 * @return
	 */
	private Intent createCameraIntent() {
		// 创建摄像意图
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The target path is kept in a field because, when EXTRA_OUTPUT is given, the camera
		// writes the photo to that file instead of returning it in the result intent. The file
		// name is the current time in milliseconds plus ".jpg".
		mCameraFilePath = LocalCacheUtil.getCameraImgDir(aty) + File.separator + System.currentTimeMillis() + ".jpg";
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
		return cameraIntent;
	}

	/**
	 * openAlbum - 打开相册<br>
	 *
	 * @param requestCode
	 */
	private void openAlbum(int requestCode, String type) {
		// 创建从相册选择图像
		Intent albumIntent = new Intent();
		// Starts an ACTION_GET_CONTENT chooser filtered by the given MIME type, returning to
		// onActivityResult with requestCode.
		albumIntent.setType(type);
		albumIntent.setAction(Intent.ACTION_GET_CONTENT);
		this.startActivityForResult(albumIntent, requestCode);
	}

	/**
	 * getStringFromResource - 从资源中获取字符数组<br>
	 *
	 * @param resItems
	 * @return
	 */
	private String[] getStringFromResource(int[] resItems) {
		// Resolves each string resource id in order, so the chooser items keep the order of
		// mSelectTitles, which the request-code switch relies on.
		String[] newItems = new String[resItems.length];
		for (int index = 0; index < resItems.length; index++) {
			newItems[index] = this.getResources().getString(resItems[index]);
		}
		return newItems;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed picks are ignored. The camera case also works with a null intent,
		// because getFileInfoFromURI reads the saved file path instead.
		if (resultCode == Activity.RESULT_OK) {
			UploadFileEntity fileEntity = getFileInfoFromURI(intent, requestCode);
			Log.i(TAG, "获取文件成功，path=" + fileEntity.getFilePath());
			switch (requestCode) {
				case 0:
					// At most five images in total across camera and gallery: the sixth is refused
					// because mPicNum is already 5.
					if (mPicNum >= 5) {
					    showInfoMsg(getResources().getString(R.string.upload_error_pic_num));
					    return;
				    }

					// Sizes must be above zero and below 5 * 1024 * 1024 = 5242880 bytes; a file
					// of exactly 5242880 bytes is refused. A size of zero also covers the case
					// where the file or cursor row could not be read.
					if (fileEntity.getFileSize() <= 0 || fileEntity.getFileSize() >= PIC_MAX_SIZE) {
						showInfoMsg(getResources().getString(R.string.upload_error_pic_size));
						return;
					}
					
					mPicNum++;
					mUploadList.add(fileEntity);
					mUploadAdapter.notifyDataSetChanged();
					
					fileEntity.setFileType(UploadFileEntity.File_Type.File_Type_Image_album);
					break;
				case 1:
					String picneme = fileEntity.getFileName();
					// The extension check is case-sensitive and tests only the end of the display
					// name, so "photo.jpg" passes and "photo.JPG" does not.
					if (!StringUtils.isNotEmpty(picneme) 
							|| (!picneme.endsWith("jpg") 
							&& !picneme.endsWith("png")
							&& !picneme.endsWith("jpeg")
							&& !picneme.endsWith("gif")
							&& !picneme.endsWith("bmp"))) {
						showInfoMsg(getResources().getString(R.string.upload_error_pic_type));
						return;
					}

					if (mPicNum >= 5) {
						showInfoMsg(getResources().getString(R.string.upload_error_pic_num));
						return;
					}

					if (fileEntity.getFileSize() <= 0 || fileEntity.getFileSize() >= PIC_MAX_SIZE) {
						showInfoMsg(getResources().getString(R.string.upload_error_pic_size));
						return;
					}

					mPicNum++;

					mUploadList.add(fileEntity);
					mUploadAdapter.notifyDataSetChanged();

					fileEntity.setFileType(UploadFileEntity.File_Type.File_Type_Image_album);
					break;
				case 2:
					String videoneme = fileEntity.getFileName();
					if (!StringUtils.isNotEmpty(videoneme) 
							|| !videoneme.endsWith("mp4")) {
						showInfoMsg(getResources().getString(R.string.upload_error_video_type));
						return;
					}

					// Only one video is allowed, and it must end in "mp4" and be under 50 MB.
					if (mVideoNum >= 1) {
						showInfoMsg(getResources().getString(R.string.upload_error_video_num));
						return;
					}

					if (fileEntity.getFileSize() <= 0 || fileEntity.getFileSize() >= VIDEO_MAX_SIZE) {
						showInfoMsg(getResources().getString(R.string.upload_error_video_size));
						return;
					}

					mVideoNum++;
					mUploadList.add(fileEntity);
					mUploadAdapter.notifyDataSetChanged();
					
					fileEntity.setFileType(UploadFileEntity.File_Type.File_Type_Video_album);
					break;
				case 3:
					String mp3neme = fileEntity.getFileName();
					if (!StringUtils.isNotEmpty(mp3neme) 
							|| !mp3neme.endsWith("mp3")) {
						showInfoMsg(getResources().getString(R.string.upload_error_audio_type));
						return;
					}

					if (mAudioNum >= 1) {
						showInfoMsg(getResources().getString(R.string.upload_error_audio_num));
						return;
					}
					
					mAudioNum++;

					if (fileEntity.getFileSize() <= 0 || fileEntity.getFileSize() >= AUDIO_MAX_SIZE) {
						showInfoMsg(getResources().getString(R.string.upload_error_audio_size));
						return;
					}

					mUploadList.add(fileEntity);
					mUploadAdapter.notifyDataSetChanged();

					fileEntity.setFileType(UploadFileEntity.File_Type.File_Type_Audio_album);
					break;
				default:
					break;
			}

			// A thumbnail is made only for entries with a known path. Entries refused above have
			// already returned, so this runs only for accepted files.
			if (StringUtils.isNotEmpty(fileEntity.getFilePath())) {
				switch (fileEntity.getFileType()) {
					case File_Type_Image_album:
						fileEntity.setBitmap(getImageThumbnail(fileEntity.getFilePath(), THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT));
						break;
					case File_Type_Video_album:
						fileEntity.setBitmap(getVideoThumbnail(fileEntity.getFilePath(), THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, MediaStore.Video.Thumbnails.MICRO_KIND));
						break;
					case File_Type_Audio_album:
						// Audio has no frame to extract, so a fixed drawable is scaled to the
						// 64x64 thumbnail size.
						Bitmap bitmap = BitmapCreate.bitmapFromResource(getResources(), R.drawable.upload_audio, THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
						fileEntity.setBitmap(bitmap);
						
						break;
					default:
						break;
				}
			}
		}
	}

	private void showInfoMsg(String msg) {
		Toast.makeText(this.aty, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * getFileInfoFromURI - 获取文件信息<br>
	 *
	 * @param intent
	 * @param requestCode
	 * @return
	 */
	private UploadFileEntity getFileInfoFromURI(Intent intent, int requestCode) {
		UploadFileEntity fileEntity = new UploadFileEntity();
		// Request code 0 means a camera capture, whose data lives at mCameraFilePath and not in
		// the intent. The path is cleared after use so a later, failed capture cannot reuse the
		// old file.
		if (requestCode == 0) {
			if (StringUtils.isNotEmpty(mCameraFilePath)) {
				File file = new File(mCameraFilePath);
				if (file.exists()) {
					fileEntity.setFilePath(mCameraFilePath);
					fileEntity.setFileName(LocalCacheUtil.getPathLastName(mCameraFilePath));
					// File.length() is a long cast to int. That fits for the sizes accepted here,
					// which are all below 50 MB.
					fileEntity.setFileSize((int) file.length());
					mCameraFilePath = "";
				}
			}
		} else {
			// Gallery picks return a content URI; the file path, size and display name are read
			// from the first row of the MediaStore query. If the URI, cursor or row is missing,
			// the entity is returned empty and fails the size check later.
			Uri uri = intent.getData();
			if(uri!=null){
				//     content://媒体内容提供者ID/文件路径ID
				//查询系统中的媒体内容提供者，得到数据库访问的相关Cursor类
				Cursor cursor = aty.getContentResolver().query(uri, null, null, null, null);
				if(cursor!=null){
					//得到路径对应的某个列（字段）的索引值
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					//将游标移到第一条记录
					if (cursor.moveToFirst() && dataIndex >= 0) {
						fileEntity.setFilePath(cursor.getString(dataIndex));
						// 获取文件大小
						fileEntity.setFileSize(cursor.getInt(cursor.getColumnIndex("_size")));
						// 获取文件名
						fileEntity.setFileName(cursor.getString(cursor.getColumnIndex("_display_name")));
						// 设置文件大小显示文字
						fileEntity.setFileSizeString(formatFileSize(fileEntity.getFileSize()));
					}
					//释放资源
					cursor.close();
				}
			}
			
		}

		// The returned entity is never null, but its fields may be unset.
		return fileEntity;
	}

	public String formatFileSize(int fileLen) {
		// The size picks a unit band and is shown with two decimals: 1536 becomes 1536/1024 = 1.5,
		// formatted "1.50" followed by the KB string; 3145728 becomes "3.00" followed by the MB
		// string. Values of 1073741824 or more match no band and give an empty string.
		DecimalFormat df = new DecimalFormat("#.00");
		StringBuffer sb = new StringBuffer();
		if (fileLen < 1024) {
			sb.append(df.format((double) fileLen));
			sb.append(this.getResources().getString(R.string.upload_b));
		} else if (fileLen < 1048576) {
			sb.append(df.format((double) fileLen / 1024));
			sb.append(this.getResources().getString(R.string.upload_kb));
		} else if (fileLen < 1073741824) {
			sb.append(df.format((double) fileLen / 1048576));
			sb.append(this.getResources().getString(R.string.upload_mb));
		}

		return sb.toString();
	}

	/**
	 * getImageThumbnail - 获取图片缩略图<br>
	 *
	 * @param imagePath
	 * @param width
	 * @param height
	 * @return
	 */
	private Bitmap getImageThumbnail(String imagePath, int width, int height) {
		// The first decode, with inJustDecodeBounds set, reads only the image's dimensions and
		// returns null. These dimensions are needed for the sample size in the second decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 获取这个图片的宽和高，注意此处的bitmap为null
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// BitmapHelper builds the decode options with a sample size suited to width by height, so
		// large photos are not loaded at full resolution.
		bitmap = BitmapFactory.decodeFile(imagePath, BitmapHelper.calculateInSampleSize(options, width, height));
		// extractThumbnail crops and scales to exactly width by height and, with
		// OPTIONS_RECYCLE_INPUT, recycles the larger decoded bitmap.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/**
	 * getVideoThumbnail - 获取视频缩略图<br>
	 *
	 * @param videoPath
	 * @param width
	 * @param height
	 * @param kind
	 * @return
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		// The frame comes from the video at the given MediaStore thumbnail kind (MICRO_KIND here)
		// and is then cropped to the requested size, recycling the intermediate bitmap.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * UploadLogic calls this in two shapes. For TYPE_CONTEXT, data is a map whose "code" and "msg"
	 * describe the form submission. Otherwise, data is the list of attachments that failed to
	 * upload.
	 */
	@Override
	public void launchData(Object data, Object type) {
		if (((UploadLogic.UPLOAD_TYPE) type) == UploadLogic.UPLOAD_TYPE.TYPE_CONTEXT) {
			@SuppressWarnings("unchecked")
			Map<String, String> mData = (Map<String, String>) data;
			// Integer.valueOf throws if "code" is missing or not numeric. A code of 0 means
			// success; any other value shows the server's "msg".
			int code = Integer.valueOf(mData.get("code")).intValue();
			if (code == 0) {
				this.showInfoMsg(this.getResources().getString(R.string.action_enroll_success));
				this.mUploadId = -1;
				mPicNum = 0;
				mVideoNum = 0;
				mAudioNum = 0;

				this.mName.setText("");
				this.mPhone.setText("");
				this.mEmail.setText("");
				this.mUploadList.clear();
				this.mUploadAdapter.notifyDataSetChanged();
				stopProgressDialog();

				// After a successful enrollment the counters, text fields and attachment list are
				// reset, and then the screen is left.
				this.onBackPressed();
			} else {
				this.showInfoMsg(mData.get("msg"));
				stopProgressDialog();
			}
		} else {
			@SuppressWarnings("unchecked")
			List<UploadFileEntity> mData = (List<UploadFileEntity>) data;

			// The list is emptied first. An empty failure list means every file uploaded.
			// Otherwise only the failed files are put back, so the user can submit them again.
			this.mUploadList.clear();
			if (mData.size() == 0) {
				this.showInfoMsg(this.getResources().getString(R.string.action_enroll_success));
				this.mUploadId = -1;
				mPicNum = 0;
				mVideoNum = 0;
				mAudioNum = 0;

				this.mName.setText("");
				this.mPhone.setText("");
				this.mEmail.setText("");
			} else {
				this.showInfoMsg(this.getResources().getString(R.string.upload_error_file_failed));
				this.mUploadList.addAll(mData);
			}
			this.mUploadAdapter.notifyDataSetChanged();
			stopProgressDialog();
		}
	}

	@Override
	public void launchDataError(ErrorInfo error) {
		// Any transport or logic error from UploadLogic only shows its message and closes the
		// progress dialog. The form and attachments stay as they are for a retry.
		this.showInfoMsg(error.getErrorMsg());
		stopProgressDialog();
	}

	/**
	 * startProgressDialog - 开启进度框<br>
	 */
	private void startProgressDialog() {
		// The dialog is created lazily and discarded by stopProgressDialog, so each submit gets a
		// fresh one.
		if (mProgressDialog == null) {
			mProgressDialog = new Dialog(this.aty, R.style.LodingDialog);
			mProgressDialog.setContentView(R.layout.loading_dialog);
			// Not cancelable, so the back key cannot hide it while an upload is running.
			mProgressDialog.setCancelable(false);
		}

		mProgressDialog.show();
	}

	/**
	 * stopProgressDialog - 停止进度框<br>
	 */
	private void stopProgressDialog() {
		// The null check lets this be called more than once, or before any start, without effect.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.backBtn:
				Log.d(this.getLocalClassName(), "backBtn click");
				// The soft keyboard is hidden before leaving, so it does not stay open over the
				// previous screen.
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				this.onBackPressed();
				break;
			case R.id.btn_add:
				this.showListDialog(this.getStringFromResource(mSelectTitles));
				break;
			case R.id.btn_submit:
				this.showUploadDialog();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event goes to the gesture detector first and is then dispatched as usual, so the
		// back swipe is seen even over child views that consume touches.
		this.mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Backs the attachment grid directly with mUploadList; each cell shows the entry's thumbnail
	 * and a delete icon.
	 */
	private class UploadListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public UploadListAdapter() {
			this.mInflater = LayoutInflater.from(EnrollActivity.this.aty);
		}

		@Override
		public int getCount() {
			return mUploadList.size();
		}

		@Override
		public Object getItem(int position) {
			return mUploadList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Standard view recycling: a new cell is inflated only when no convertView is
				// offered, and its two ImageViews are cached in a ViewHolder tag.
				convertView = this.mInflater.inflate(R.layout.report_user_item, null);

				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image_upload);
				holder.deleteImage = (ImageView) convertView.findViewById(R.id.image_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Bitmap bitmap = mUploadList.get(index).getBitmap();
			if (bitmap != null) {
				holder.image.setImageBitmap(bitmap);
			} else {
				// Entries without a thumbnail show the default icon.
				holder.image.setImageResource(R.drawable.icondefault);
			}

			// A new listener is set on each bind, so a recycled cell's delete icon always acts on
			// the index it currently shows.
			holder.deleteImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UploadFileEntity fileEntity = mUploadList.get(index);
					
					if (fileEntity != null) {
						// The type counter is lowered, never below zero, so the per-type limits in
						// onActivityResult free up a slot after a delete.
						switch (fileEntity.getFileType()) {
						case File_Type_Image_album:
							if (mPicNum > 0) mPicNum--;
							break;
						case File_Type_Video_album:
							if (mVideoNum > 0) mVideoNum--;
							break;
						case File_Type_Audio_album:
							if (mAudioNum > 0) mAudioNum--;
							break;
						default:
							break;
						}
					}

					mUploadList.remove(index);
					mUploadAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		private class ViewHolder {
			ImageView image;
			ImageView deleteImage;
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * The minimum horizontal fling distance: 60 dp converted to pixels for this device.
		 */
		int min = CommonUtil.Dp2Px(EnrollActivity.this.aty, 60);

		// 向右快速滑动时返回
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A back fling must move right by more than min, more horizontally than vertically,
			// and faster than 200 px/s horizontally. For example, a move from x=100 to x=400 with
			// 40 px of vertical drift at 800 px/s triggers it when min is below 300.
			if (e2.getX() - e1.getX() > min && Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
				if (Math.abs(velocityX) > 200) {
					EnrollActivity.this.onBackPressed();
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * Removes the clicked grid position from mUploadList and refreshes the grid.
	 */
	private class OnBtnDeleteClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mUploadList.remove(position);
			mUploadAdapter.notifyDataSetChanged();
		}
	}
}
