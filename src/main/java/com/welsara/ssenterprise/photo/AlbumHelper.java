/*
 * Reads every image row from the device media store, newest modified first. It groups the rows by
 * bucket id into ImageBucket objects, each image becoming an ImageItem with its id and file path.
 * One shared instance caches the grouping. init must be called with a context before the first
 * getImagesBucketList, since the query uses the resolver that init stores. Later calls reuse the
 * cache unless refresh is true or the resolver has changed. Callers get a new list, but the bucket
 * objects in it are shared with the cache.
 */
package com.welsara.ssenterprise.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welsara.ssenterprise.utils.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 读取手机中的图片（MediaStore），按所在文件夹分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;

	/** BUCKET_ID -> 相册，按最先出现的顺序（最新的图片在前） */
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();

	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// 应用重新启动（新的 ContentResolver）时重新读取图片
		if (cr != context.getContentResolver()) {
			cr = context.getContentResolver();
			hasBuildImagesBucketList = false;
		}
	}

	/**
	 * 查询所有图片，按文件夹分组
	 */
	private void buildImagesBucketList() {
		// Cleared first, so a refresh replaces the old grouping instead of adding its images a
		// second time.
		bucketList.clear();
		String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// 没有媒体库时 query 返回 null，此时相册为空
		if (cur != null) {
			int idColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int bucketIdColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
			int bucketNameColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int dataColumn = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cur.moveToNext()) {
				String bucketId = cur.getString(bucketIdColumn);
				ImageBucket bucket = bucketList.get(bucketId);
				// The first row seen for a bucket supplies its display name; later rows of the
				// same bucket are only appended to its list.
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(bucketNameColumn);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				ImageItem imageItem = new ImageItem();
				imageItem.setImageId(cur.getString(idColumn));
				imageItem.setImagePath(cur.getString(dataColumn));
				bucket.imageList.add(imageItem);
			}
			cur.close();
		}
		// Set even when the query returned null, so an empty result is also cached until a
		// refresh, or until init is called with a new resolver.
		hasBuildImagesBucketList = true;
	}

	/**
	 * 得到图片集；refresh 为 false 时使用上次查询的结果
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list of the same bucket objects: changing this list does not touch the cache, but
		// changing a bucket does.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
