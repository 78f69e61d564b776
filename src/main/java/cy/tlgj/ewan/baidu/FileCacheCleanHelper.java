/*
 * Compares the installed versionCode with the one stored under "versionCode" in DBHelper. When
 * they differ, it records the new code and deletes the src and res folders and both manifest files
 * from the app's internal files directory. AppActivity.onCreate calls this on each launch.
 */
package cy.tlgj.ewan.baidu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;

public class FileCacheCleanHelper {

	/**
	 * 校验当前的版本号，如果与上一次记录的versionCode不同，则表示已经升级了版本
	 * 
	 * @param context
	 */
	public static void checkVersion(Context context) {

		// Declared outside the try so that finally can close it even when reading or cleaning
		// throws.
		DBHelper db = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

			db = new DBHelper(context);
			// db.get never returns null, so on first launch versionCode is "". The else branch
			// never runs, and the first run is handled by the equals check failing instead.
			String versionCode = db.get("versionCode");
			// For example, a stored "3" against an installed 4 gives unequal strings, so "4" is
			// recorded and the files are cleared.
			String nowVersionCode = String.valueOf(packageInfo.versionCode);

			if (versionCode != null) {// 如果不等于上一次的值，则执行清除缓存的操作
				if (!versionCode.equals(nowVersionCode)) {
					// The new code is saved before cleaning. If cleanCache throws partway, the
					// next launch sees matching codes and does not try again.
					db.add("versionCode", nowVersionCode);
					cleanCache(context);
				}
			} else {
				db.add("versionCode", nowVersionCode);
				cleanCache(context);
			}
		} catch (Exception e) {
			Log.e("FileCacheCleanHelper", "exception", e); 
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 清空文件目录下的res、src、version.manifest、project.manifest 4个文件
	 * @param context
	 */
	public static void cleanCache(Context context) {
		// Paths are built by joining strings to the files directory. Entries that do not exist are
		// skipped inside deleteFile.
		File file = context.getFilesDir();
		if (file.exists()) {
			String basePath = file.getPath();
			Log.e("FileCacheCleanHelper", "basePath::" + basePath);
			File srcFile = new File(basePath + "/src/");
			deleteFile(srcFile);
			File resFile = new File(basePath + "/res/");
			deleteFile(resFile);
			File versionFile = new File(basePath + "/version.manifest");
			deleteFile(versionFile);
			File projectFile = new File(basePath + "/project.manifest");
			deleteFile(projectFile);
		}
	}

	/**
	 * Deletes files directly. Directories are emptied depth-first and then removed, because
	 * File.delete fails on a non-empty directory. The delete results are ignored, so failures pass
	 * silently.
	 */
	public static void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else { // 否则当作目录处理
				String[] childFilePaths = file.list();
				for (String childFilePath : childFilePaths) {
					File childFile = new File(file.getAbsolutePath() + "/" + childFilePath);
					deleteFile(childFile); // 递规的方式删除文件夹
				}
				file.delete(); // 删除目录本身
			}
		}
	}
}
