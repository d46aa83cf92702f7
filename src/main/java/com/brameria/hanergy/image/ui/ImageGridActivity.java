/*
 * inits reads the MediaStore image table once into images, and the adapter and click listener set
 * in dealLogicAfterInits read that list, so inits must run first. A tap builds the result intent
 * from the tapped entry and finishes the screen.
 */
package com.brameria.hanergy.image.ui;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.image.bean.ImageItem;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the pictures on the device, newest first. A tap picks that one: the screen finishes with
 * result code 1004 and the picture in "extra_result_items" (a list of one ImageItem).
 */
public class ImageGridActivity extends MyBaseActivity {

	@ViewInject(R.id.gv_images)
	private GridView gv_images;

	private ArrayList<ImageItem> images = new ArrayList<ImageItem>();

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_image_grid);
	}

	@Override
	public void inits() {
		// The order of these columns is the index order the loop reads with getString(0) through
		// getLong(6), so changing one needs the other changed too.
		String[] projection = { MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
				MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// query answers null when there is no media provider to ask.
		if (cursor != null) {
			// moveToNext starts before the first row, so an empty table leaves images empty and
			// the grid blank.
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.name = cursor.getString(0);
				item.path = cursor.getString(1);
				item.size = cursor.getLong(2);
				item.width = cursor.getInt(3);
				item.height = cursor.getInt(4);
				item.mimeType = cursor.getString(5);
				// MediaStore stores DATE_ADDED in seconds since the epoch, not milliseconds.
				item.addTime = cursor.getLong(6);
				images.add(item);
			}
			// Closed only inside the null check, since there is no cursor to close otherwise.
			cursor.close();
		}
	}

	@Override
	public void dealLogicAfterInits() {
		gv_images.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells are reused as they are; only the image is loaded again for the
				// new position.
				if (convertView == null) {
					convertView = LayoutInflater.from(act).inflate(R.layout.item_image_grid, parent, false);
				}
				ImageView iv_thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
				// Picasso decodes each file down to 240 by 240 pixels, cropping from the middle,
				// so full-size photos are not loaded into the grid whole.
				Picasso.with(act).load(new File(images.get(position).path)).resize(240, 240).centerCrop()
						.into(iv_thumb);
				return convertView;
			}
		});
		gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The extra holds an ArrayList of one item rather than the item, so a reader must
				// take it out as a list.
				ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
				picked.add(images.get(position));
				Intent data = new Intent();
				// putExtra takes the ArrayList as a Serializable, which needs ImageItem to be
				// serializable as well.
				data.putExtra("extra_result_items", picked);
				setResult(1004, data);
				finish();
			}
		});
	}

	@Override
	public void onClickEvent(View v) {

	}

	@OnClick(R.id.back)
	public void back(View v) {
		mScreenManager.popActivity(this);
	}
}
