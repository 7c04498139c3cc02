/*
 * Builds and maintains the list of avatar image paths and deletes avatar files while keeping the
 * picked avatar valid. getAvatarPaths rebuilds one static list that all callers share: a null
 * first slot, then the head file path from DataManager when it is set, then up to six files from
 * the avatar folder. deleteAvatar reads indexes from that list as it was last built. It then
 * rebuilds the list to choose a neighbour when the deleted file was the picked one, so
 * getAvatarPaths should run before any delete.
 */
package com.tencent.zebra.ui.avatar;

import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * 头像路径大管家,负责读写头像的相关的一系列操作
 * 
 *
 */
public class AvatarProvider {
	private static final String TAG = "AvatarProvider";
	private static final String AVATAR_DIR_NAME = "Avatar";
	private static final String TEMP_AVATAR_DIR_NAME = "Avatar_Temp";

	public static final int MAX_AVATAR_COUNT = 6;
	public static final String AVATAR_DIR_PATH = DataManager.WATERMARK_ROOT_PATH + File.separator + AVATAR_DIR_NAME;
	public static final String TEMP_AVATAR_DIR_PATH = DataManager.WATERMARK_ROOT_PATH + File.separator + TEMP_AVATAR_DIR_NAME;
	public static final String AVATAR_FILE_PREFIX = "IMG_AVATAR_";
	public static final String AVATAR_FILE_SUFFIX = ".jpg";
	/**
	 * Returned directly by getAvatarPaths, so a caller's list changes whenever the constructor or
	 * a later call clears and refills it.
	 */
	private static ArrayList<String> avatarPaths = new ArrayList<String>();
	
	public AvatarProvider(){
		avatarPaths.clear();
	}

	//给默认图片列表资源路径
	public static ArrayList<String> getDefaultAvatars() {
		ArrayList<String> fileList = new ArrayList<String>();
		fileList.add("qcamer_zebra_common_images/avatar_1.jpg");
		fileList.add("qcamer_zebra_common_images/avatar_2.jpg");
		fileList.add("qcamer_zebra_common_images/avatar_3.jpg");
		fileList.add("qcamer_zebra_common_images/avatar_4.jpg");
		fileList.add("qcamer_zebra_common_images/avatar_5.jpg");
		fileList.add("qcamer_zebra_common_images/avatar_6.jpg");
		fileList.add("qcamer_zebra_common_images/avatar_7.jpg");
		fileList.add("qcamer_zebra_common_images/avatar_8.jpg");
		return fileList;
	}

	//得到头像文件夹Avatar文件中的所有的图片的列表
	public static ArrayList<String> getAvatarPaths() {
		avatarPaths.clear();
		// Slot 0 always holds null, so real paths start at index 1.
		avatarPaths.add(null);
		String headFilePath = DataManager.getInstance().getHeadFilePath();
		if (!TextUtils.isEmpty(headFilePath))
			avatarPaths.add(headFilePath);

		File path = new File(AVATAR_DIR_PATH);
		// A missing folder is created. A folder with no files then takes the early return, leaving
		// only the null slot and the head entry.
		if(path != null&&!path.exists()){
			path.mkdirs();
		}
		if (path.isDirectory()) {
			File[] files = path.listFiles();
			if (null != files && files.length > 0) {
				Arrays.sort(files, new AvatarFileComparator());
				// Adds at most the first six files in comparator order; for example, ten files
				// give j from 0 to 5.
				for (int j = 0; j <= files.length - 1 && j<=5; j++) {
					String fileAbsolutePath = files[j].getAbsolutePath();
					Logger.debug(TAG, "--- j = " + j + ", filePath = " + fileAbsolutePath);
					avatarPaths.add(fileAbsolutePath);
				}
			} else {
				Logger.warn(TAG, "The mAvatarDirPath has no avatar files");
				return avatarPaths;
			}
		}

		Logger.debug(TAG, "filelist.size = " + avatarPaths.size());
		return avatarPaths;
	}

	//删除头像图片资源
	public static boolean deleteAvatar(AvatarMgrActivity activity,String filePath) {
		boolean success = false;
		Logger.info(TAG, "[deleteAvatarFile] + Begin");
		// The head file is never deleted here; an empty path or the head path returns false.
		if (TextUtils.isEmpty(filePath) || filePath.equals(DataManager.getInstance().getHeadFilePath())) {
			return success;
		}
		File file = new File(filePath);
		if (file != null && file.isFile()) {
			int deleteIndex = avatarPaths.indexOf(filePath);
			success = file.delete();
			Logger.debug(TAG, "[deleteAvatarFile] deleteIndex = " + deleteIndex + ",successful = " + success);
			String pickedPath = null;
			if(activity!=null){
				pickedPath = activity.readPickAvatarPath();	
			}
			if (pickedPath != null && filePath.equalsIgnoreCase(pickedPath)) {
				// 删除的是当前选中的头像,重新读取列表后改选相邻的头像
				getAvatarPaths();
				// Steps back one slot so the previous avatar is picked. For example, deleting b at
				// index 3 of [null, head, a, b] reloads [null, head, a] and picks a at 2. At index
				// 1 the index is kept, so the entry that moved into slot 1 is picked.
				if (deleteIndex != 1){
					deleteIndex -= 1;
				}
				int imageIndex = deleteIndex;
				int listSize = avatarPaths.size();
				// Accepts indexes from 1 to size-1, so the null slot is never picked. A path
				// missing from the list (-1, which becomes -2) falls to the else branch.
				if(avatarPaths!=null&&listSize>1&&imageIndex>0&&imageIndex<=--listSize){
					String newPickedPath = avatarPaths.get(imageIndex);
					if(newPickedPath!=null&&!TextUtils.isEmpty(newPickedPath)){
						activity.updatePickAvatarPath(newPickedPath);
					}
				}else{
					// Only the null slot is left, so there is nothing to pick and the stored pick
					// is removed.
					if(avatarPaths.size()==1){
						if(activity!=null){
							activity.removePickAvatarPath();
						}
						
					}		
				}
			}

		} else {
			Logger.info(TAG, "[deleteAvatarFile] file is null or is not file");
		}
		
		return success;
	}
}
