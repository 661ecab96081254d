/*
 * Exercises the multi-image picker end to end under Robolectric without a real media store. The
 * nested Media provider stands in for the media store; putImage writes PNG files and inserts rows
 * into it. The two picker activities read those rows when they start. The test opens the bucket
 * list and checks one bucket's title and count. It then starts the image grid from the intent the
 * bucket click recorded and picks one image. Finally it passes the grid's result back to the
 * bucket list and checks that the chosen file's path comes out.
 */
package com.smile.applibrary.function.multi;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.smile.applibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MultiImagePickerTest {

	/** The device's media store: the images the test puts there. */
	public static class Media extends ContentProvider {
		/**
		 * Each query returns this one cursor, so every caller sees all inserted rows, in insertion
		 * order, with just these three columns.
		 */
		final MatrixCursor images = new MatrixCursor(new String[] { "_id", "bucket_display_name", "_data" });

		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Ids follow the row count, so three inserts get ids 1, 2 and 3; the returned uri is
			// the one passed in, not one for the new row.
			images.addRow(new Object[] { images.getCount() + 1, values.get("bucket_display_name"), values.get("_data") });
			return uri;
		}

		/**
		 * Projection, selection and sort order are all ignored.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return images;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Returns the file's path so the test can compare it with the path the picker hands back; it
	 * works only after the provider is registered.
	 */
	private String putImage(String bucket, String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ContentValues values = new ContentValues();
		values.put("bucket_display_name", bucket);
		values.put("_data", file.getPath());
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return file.getPath();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void pickerListsTheBucketsAndHandsBackTheChosenImage() throws Exception {
		// The authority "media" is the one MediaStore.Images.Media.EXTERNAL_CONTENT_URI uses, so
		// both putImage's inserts and the activities' queries reach Media; this must run before
		// any putImage call.
		Robolectric.setupContentProvider(Media.class, "media");
		putImage("Camera", "a.png");
		String chosen = putImage("Camera", "b.png");
		putImage("Screenshots", "c.png");

		Activity buckets = Robolectric.buildActivity(MultiImageBucketChooseActivity.class).setup().get();
		ListView list = (ListView) buckets.findViewById(R.id.multi_listview);
		// Three images in two bucket names are expected to give two rows: Camera with a.png and
		// b.png, and Screenshots with c.png.
		assertEquals(2, list.getAdapter().getCount());
		android.view.View camera = list.getAdapter().getView(0, null, list);
		assertEquals("Camera", ((TextView) camera.findViewById(R.id.multi_item_title)).getText().toString());
		assertEquals("2张", ((TextView) camera.findViewById(R.id.multi_count)).getText().toString());

		camera.performClick();
		// Robolectric records the started intent instead of launching it, so the test builds the
		// grid activity from that intent itself.
		ShadowActivity.IntentForResult open = shadowOf(buckets).getNextStartedActivityForResult();
		Activity images = Robolectric.buildActivity(MultiImageChooseActivity.class, open.intent).setup().get();
		GridView grid = (GridView) images.findViewById(R.id.multi_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 of the Camera grid is b.png, the second image inserted into that bucket,
		// which is why chosen holds b's path.
		grid.performItemClick(null, 1, 1);
		images.findViewById(R.id.multi_finish_btn).performClick();
		assertTrue(images.isFinishing());

		// Delivers the grid's result code and intent to the bucket activity as onActivityResult
		// would; the test then expects the bucket activity to forward them and finish.
		shadowOf(buckets).receiveResult(open.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
		assertTrue(buckets.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(buckets).getResultCode());
		Intent result = shadowOf(buckets).getResultIntent();
		List<MultiImageItem> picked = (List<MultiImageItem>) result.getSerializableExtra("image_list");
		assertEquals(1, picked.size());
		assertEquals(chosen, picked.get(0).sourcePath);
	}
}
