/*
 * Builds the avatar list shown by the avatar manager and deletes avatar files from storage.
 * getAvatarFiles refills one static list that every caller shares: a null first slot, the account
 * avatar path when set, then at most six files from the avatar directory after sorting.
 * deleteAvatarFile looks up the deleted file's position in that list before deleting. When the
 * deleted file was the activity's picked avatar, it then reloads the list and moves the pick to a
 * neighbouring entry, or removes the pick.
 */
package com.tencent.zebra.ui.avatar;

import android.text.TextUtils;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class AvatarFileManager
{
    private static final String AVATAR_DIR_NAME = "Avatar";
    public static final String AVATAR_DIR_PATH = AccountManager.STORAGE_DIR + File.separator + AVATAR_DIR_NAME;
    public static final String AVATAR_FILE_EXTENSION = ".jpg";
    public static final String AVATAR_FILE_PREFIX = "IMG_AVATAR_";
    public static final int MAX_DISPLAY_COUNT = 6;
    private static final String TEMP_AVATAR_DIR_NAME = "Avatar_Temp";
    public static final String TEMP_AVATAR_DIR_PATH = AccountManager.STORAGE_DIR + File.separator + TEMP_AVATAR_DIR_NAME;
    /**
     * Shared by the constructor, getAvatarFiles and deleteAvatarFile. getAvatarFiles returns this
     * same object, so a later call clears the list an earlier caller still holds.
     */
    private static ArrayList<String> avatarFileList = new ArrayList();
    private static final String LOG_TAG = "AvatarProvider";

    public AvatarFileManager()
    {
        avatarFileList.clear();
    }

    public static ArrayList<String> getDefaultAvatars()
    {
        ArrayList localArrayList = new ArrayList();
        localArrayList.add("qcamer_zebra_common_images/avatar_1.jpg");
        localArrayList.add("qcamer_zebra_common_images/avatar_2.jpg");
        localArrayList.add("qcamer_zebra_common_images/avatar_3.jpg");
        localArrayList.add("qcamer_zebra_common_images/avatar_4.jpg");
        localArrayList.add("qcamer_zebra_common_images/avatar_5.jpg");
        localArrayList.add("qcamer_zebra_common_images/avatar_6.jpg");
        localArrayList.add("qcamer_zebra_common_images/avatar_7.jpg");
        localArrayList.add("qcamer_zebra_common_images/avatar_8.jpg");
        return localArrayList;
    }

    public static ArrayList<String> getAvatarFiles()
    {
        avatarFileList.clear();
        // First slot is reserved and stays empty
        avatarFileList.add(null);
        // The account avatar, when set, sits at index 1, ahead of the directory files;
        // deleteAvatarFile refuses to delete this path.
        String str = AccountManager.getInstance().getAccountAvatarPath();
        if (!TextUtils.isEmpty(str))
            avatarFileList.add(str);
        File localFile = new File(AVATAR_DIR_PATH);
        if ((localFile != null) && (!localFile.exists()))
            localFile.mkdirs();
        // If the directory could not be created, this test fails and the list keeps only the
        // leading entries.
        if (localFile.isDirectory())
        {
            File[] arrayOfFile = localFile.listFiles();
            if ((arrayOfFile == null) || (arrayOfFile.length <= 0))
            {
                Logger.info(LOG_TAG, "The mAvatarDirPath has no avatar files");
                return avatarFileList;
            }
            // Sorting happens before the cut to six, so AvatarFileComparator's order decides which
            // files are kept.
            Arrays.sort(arrayOfFile, new AvatarFileComparator());
            // Both bounds stop the loop after indexes 0 to 5, matching MAX_DISPLAY_COUNT; with an
            // account avatar the list holds at most eight entries.
            for (int i = 0; (i <= -1 + arrayOfFile.length) && (i <= 5); i++)
            {
                String str2 = arrayOfFile[i].getAbsolutePath();
                Logger.debug(LOG_TAG, "--- j = " + i + ", filePath = " + str2);
                avatarFileList.add(str2);
            }
        }
        Logger.debug(LOG_TAG, "filelist.size = " + avatarFileList.size());
        return avatarFileList;
    }

    public static boolean deleteAvatarFile(AvatarMgrActivity paramAvatarMgrActivity, String paramString)
    {
        boolean bool = false;
        Logger.trace(LOG_TAG, "[deleteAvatarFile] + Begin");
        // Empty paths and the account avatar path are never deleted, and both return false.
        if ((!TextUtils.isEmpty(paramString)) && (!paramString.equals(AccountManager.getInstance().getAccountAvatarPath())))
        {
            File localFile = new File(paramString);
            if ((localFile != null) && (localFile.isFile()))
            {
                // Taken from the list as last built, before the delete; it is -1 when the path was
                // not listed.
                int i = avatarFileList.indexOf(paramString);
                // The method returns true only when this delete succeeds; the pick update below
                // runs whether or not it did.
                bool = localFile.delete();
                Logger.debug(LOG_TAG, "[deleteAvatarFile] deleteIndex = " + i + ",successful = " + bool);
                String str1 = null;
                if (paramAvatarMgrActivity != null)
                    str1 = paramAvatarMgrActivity.readPickAvatarPath();
                // Only deleting the currently picked avatar changes the pick, and the path match
                // ignores case.
                if ((str1 != null) && (paramString.equalsIgnoreCase(str1)))
                {
                    getAvatarFiles();
                    int k = i;
                    // Example: deleting index 3 picks the entry now at index 2. Deleting index 1
                    // keeps index 1, which after the reload holds the next entry.
                    if (i != 1)
                        k = i - 1;
                    int m = -1 + avatarFileList.size();
                    // Index 0 is the null slot, so k must be above 0. An unlisted path (i = -1)
                    // gives k = -2 and skips this branch.
                    if ((avatarFileList != null) && (avatarFileList.size() > 1) && (k > 0) && (k <= m))
                    {
                        String str2 = (String)avatarFileList.get(k);
                        if ((str2 != null) && (!TextUtils.isEmpty(str2)))
                            paramAvatarMgrActivity.updatePickAvatarPath(str2);
                    }
                    else if ((avatarFileList.size() == 1) && (paramAvatarMgrActivity != null))
                    {
                        // A size of 1 means only the null slot is left, so no avatar remains to
                        // pick. If k is out of range while other entries remain, the pick is left
                        // unchanged.
                        paramAvatarMgrActivity.removePickAvatarPath();
                    }
                }
            }
            else
            {
                Logger.trace(LOG_TAG, "[deleteAvatarFile] file is null or is not file");
            }
        }
        return bool;
    }
}
