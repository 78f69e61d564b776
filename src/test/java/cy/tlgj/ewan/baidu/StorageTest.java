/*
 * Checks the start-up cleanup of hot-update files in the app's files folder, keyed on the
 * versionCode kept in DBHelper, and DBHelper's key-value rules.
 */
package cy.tlgj.ewan.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private File hotUpdate(String path) throws Exception {
		// Makes an empty file at the path under the files folder, creating its folders first so
		// nested paths such as src/app.js work.
		File file = new File(context.getFilesDir(), path);
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	@Test
	public void startCleansTheHotUpdateCacheOnlyWhenTheVersionChanged() throws Exception {
		// A stored versionCode of 0 differs from the app's, which start then stores as 1, so the
		// first start clears the cache and the second does not.
		new DBHelper(context).add("versionCode", "0");
		String[] cache = { "src/app.js", "res/a.png", "version.manifest", "project.manifest" };
		for (String path : cache) {
			hotUpdate(path);
		}
		File kept = hotUpdate("other.txt");
		AppActivityTest.start();
		for (String path : cache) {
			// Only the top entry is checked: for src/app.js that is src, so the whole folder must
			// be gone.
			assertFalse(path, new File(context.getFilesDir(), path.split("/")[0]).exists());
		}
		assertTrue(kept.exists());
		assertEquals("1", new DBHelper(context).get("versionCode"));

		File script = hotUpdate("src/app.js");
		AppActivityTest.start();
		assertTrue(script.exists());
	}

	@Test
	public void settingsGiveEmptyForAMissingKeyAndTheLastValueAdded() {
		DBHelper db = new DBHelper(context);
		assertEquals("", db.get("volume"));
		db.add("volume", "3");
		db.add("volume", "7");
		assertEquals("7", db.get("volume"));
	}
}
