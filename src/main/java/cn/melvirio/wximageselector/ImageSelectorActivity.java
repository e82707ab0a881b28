/*
 * Lets the user pick images from the device's MediaStore, grouped by folder, and returns their
 * paths. onCreate wires the views, then either loads the images at once or first asks for read
 * permission. loadImages queries on a background thread, fills the parallel folder lists on the UI
 * thread, and setFolder points the grid at one folder. The selection is a list of paths read by
 * both adapters. toggle keeps it within maxCount and refreshes the grid and counters. confirm, or
 * a tap in single mode, ends the activity with the chosen paths.
 */
package cn.melvirio.wximageselector;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.melvirio.aframework.app.AfApplication;

/**
 * Picks images from the device's MediaStore, by folder. Extras: {@link #MAX_SELECT_COUNT} (int, 9 by
 * default) and {@link #IS_SINGLE} (a tap returns that one image). The paths come back as an
 * ArrayList&lt;String&gt; under {@link #SELECT_RESULT}.
 */
public class ImageSelectorActivity extends AppCompatActivity implements View.OnClickListener {

	public static final String MAX_SELECT_COUNT = "max_select_count";
	public static final String IS_SINGLE = "is_single";
	public static final String SELECT_RESULT = "select_result";

	/**
	 * Request code that onRequestPermissionsResult matches before acting on the answer.
	 */
	private static final int REQUEST_PERMISSION = 1;

	private RecyclerView rv_image, rv_folder;
	private TextView tv_time, tv_folder_name, tv_confirm, tv_preview;
	private View masking;

	private int maxCount;
	private boolean isSingle;
	/** Folder names with their images, newest first; the first holds every image. */
	private final List<String> folderNames = new ArrayList<String>();
	/**
	 * Parallel to folderNames: index i of each list describes the same folder, and both are
	 * rebuilt together after each load.
	 */
	private final List<List<Image>> folderImages = new ArrayList<List<Image>>();
	/**
	 * Index of the folder shown in the grid; the folder list marks the row at this index.
	 */
	private int folderIndex;
	/**
	 * Points at one of the lists in folderImages once loading ends; until then it is empty, so the
	 * grid starts with no items.
	 */
	private List<Image> images = new ArrayList<Image>();
	/**
	 * Picked paths in the order they were picked; this same list is handed out as the result and
	 * to the preview screen.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private ImageAdapter imageAdapter;
	private FolderAdapter folderAdapter;

	private static class Image {
		String path;
		long time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_select);
		// With no extra the limit is 9.
		maxCount = getIntent().getIntExtra(MAX_SELECT_COUNT, 9);
		isSingle = getIntent().getBooleanExtra(IS_SINGLE, false);

		rv_image = (RecyclerView) findViewById(R.id.rv_image);
		rv_folder = (RecyclerView) findViewById(R.id.rv_folder);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_folder_name = (TextView) findViewById(R.id.tv_folder_name);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_preview = (TextView) findViewById(R.id.tv_preview);
		masking = findViewById(R.id.masking);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.btn_folder).setOnClickListener(this);
		findViewById(R.id.btn_preview).setOnClickListener(this);
		masking.setOnClickListener(this);
		// In single mode a tap on an image returns at once, so the confirm and preview buttons
		// have no use and are hidden.
		if (isSingle) {
			findViewById(R.id.btn_confirm).setVisibility(View.GONE);
			findViewById(R.id.btn_preview).setVisibility(View.GONE);
		}

		// Three columns. The manager is final so the scroll listener can ask it for the first
		// visible position.
		final GridLayoutManager manager = new GridLayoutManager(this, 3);
		rv_image.setLayoutManager(manager);
		imageAdapter = new ImageAdapter();
		rv_image.setAdapter(imageAdapter);
		tv_time.setVisibility(View.GONE);
		// While the grid scrolls, the date of the first image in view shows under the top bar.
		rv_image.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// The date label hides once scrolling stops.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					tv_time.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int first = manager.findFirstVisibleItemPosition();
				// Shown only on real vertical movement and for a valid position; first is -1 when
				// no item is visible.
				if (dy != 0 && first >= 0 && first < images.size()) {
					// DATE_ADDED is stored in seconds, hence the factor of 1000; for example,
					// 1500000000 becomes 1500000000000 ms before it is formatted as year/month.
					tv_time.setText(new SimpleDateFormat("yyyy/MM", Locale.getDefault())
							.format(new Date(images.get(first).time * 1000)));
					tv_time.setVisibility(View.VISIBLE);
				}
			}
		});
		rv_folder.setLayoutManager(new LinearLayoutManager(this));
		folderAdapter = new FolderAdapter();
		rv_folder.setAdapter(folderAdapter);
		// Sets both labels to their plain texts, since nothing is picked yet.
		updateCount();

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			loadImages();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					REQUEST_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION) {
			// An empty result array (an interrupted request) is treated like a denial: a toast is
			// shown and the screen closes.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadImages();
			} else {
				Toast.makeText(this, R.string.no_read_camera_permission, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/** Reads the MediaStore off the main thread, then shows the "all images" folder. */
	private void loadImages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Insertion order keeps folders in the order their newest image appears, because
				// the rows arrive newest first.
				final Map<String, List<Image>> byFolder = new LinkedHashMap<String, List<Image>>();
				final List<Image> all = new ArrayList<Image>();
				// Sorted by DATE_ADDED descending, so every folder list and the all-images list
				// come out newest first.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
								MediaStore.Images.Media.DATE_ADDED },
						null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						Image image = new Image();
						image.path = cursor.getString(0);
						image.time = cursor.getLong(2);
						// Rows with no file path are skipped and appear in no folder, not even the
						// all-images list.
						if (image.path == null) {
							continue;
						}
						String folder = cursor.getString(1);
						if (!byFolder.containsKey(folder)) {
							byFolder.put(folder, new ArrayList<Image>());
						}
						byFolder.get(folder).add(image);
						all.add(image);
					}
					cursor.close();
				}
				// The lists the adapters read are only replaced on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						folderNames.clear();
						folderImages.clear();
						// Index 0 is always the all-images entry, even when the query returned no
						// rows.
						folderNames.add(getString(R.string.all_image));
						folderImages.add(all);
						for (Map.Entry<String, List<Image>> entry : byFolder.entrySet()) {
							folderNames.add(entry.getKey());
							folderImages.add(entry.getValue());
						}
						// Every load ends by showing the all-images folder.
						setFolder(0);
					}
				});
			}
		}).start();
	}

	/**
	 * Switches the grid to folder index, refreshes both lists so the check mark moves, and scrolls
	 * back to the top.
	 */
	private void setFolder(int index) {
		folderIndex = index;
		images = folderImages.get(index);
		tv_folder_name.setText(folderNames.get(index));
		imageAdapter.notifyDataSetChanged();
		folderAdapter.notifyDataSetChanged();
		rv_image.scrollToPosition(0);
	}

	private void showFolders(boolean show) {
		rv_folder.setVisibility(show ? View.VISIBLE : View.GONE);
		masking.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void updateCount() {
		int count = selected.size();
		// Once something is picked the counters read like "(2/9)" on confirm and "(2)" on preview;
		// at zero they show the plain labels.
		tv_confirm.setText(count == 0 ? getString(R.string.confirm)
				: getString(R.string.confirm) + "(" + count + "/" + maxCount + ")");
		tv_preview.setText(count == 0 ? getString(R.string.preview) : getString(R.string.preview) + "(" + count + ")");
	}

	/**
	 * Removes a path that is already picked, or adds a new one. When maxCount paths are already
	 * picked, adding only shows a toast and changes nothing; for example, with 9 of 9 picked, the
	 * tenth tap is refused.
	 */
	private void toggle(String path) {
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			Toast.makeText(this, getString(R.string.most_choose) + maxCount + getString(R.string.one_piece),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		// The whole grid is refreshed because every cell's mark and mask depend on the selection
		// list.
		imageAdapter.notifyDataSetChanged();
		updateCount();
	}

	private void confirm(ArrayList<String> paths) {
		// The paths go back under SELECT_RESULT with RESULT_OK.
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECT_RESULT, paths));
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.btn_confirm) {
			// Confirm with nothing picked only shows a hint.
			if (selected.isEmpty()) {
				Toast.makeText(this, R.string.choose_hint, Toast.LENGTH_SHORT).show();
			} else {
				confirm(selected);
			}
		} else if (id == R.id.btn_folder) {
			// The folder button toggles the folder list; a tap on the masking behind it closes the
			// list.
			showFolders(rv_folder.getVisibility() != View.VISIBLE);
		} else if (id == R.id.masking) {
			showFolders(false);
		} else if (id == R.id.btn_preview) {
			if (!selected.isEmpty()) {
				// The preview opens on its first page and shows only the picked paths.
				startActivity(new Intent(this, ShowBigImageListActivity.class).putExtra("page", 0)
						.putStringArrayListExtra("images", selected));
			}
		}
	}

	private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_images_item, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			final String path = images.get(position).path;
			ImageView iv_image = (ImageView) holder.itemView.findViewById(R.id.iv_image);
			ImageView iv_select = (ImageView) holder.itemView.findViewById(R.id.iv_select);
			// Each bind reads the selection afresh, so a recycled cell shows the state of its
			// current image.
			boolean isSelected = selected.contains(path);
			AfApplication.imageLoader.loadImage(path, iv_image);
			holder.itemView.findViewById(R.id.iv_masking).setVisibility(isSelected ? View.VISIBLE : View.GONE);
			// The check box is hidden in single mode, where the image tap itself returns the path.
			iv_select.setVisibility(isSingle ? View.GONE : View.VISIBLE);
			iv_select.setImageResource(isSelected ? R.drawable.icon_image_select : R.drawable.icon_image_un_select);
			iv_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(path);
				}
			});
			iv_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSingle) {
						ArrayList<String> one = new ArrayList<String>();
						one.add(path);
						confirm(one);
					} else {
						toggle(path);
					}
				}
			});
		}

		@Override
		public int getItemCount() {
			return images.size();
		}
	}

	private class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_folder, parent, false)) {
			};
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			final int index = position;
			List<Image> list = folderImages.get(position);
			ImageView iv_image = (ImageView) holder.itemView.findViewById(R.id.iv_image);
			// An empty folder gets no cover image loaded.
			if (!list.isEmpty()) {
				AfApplication.imageLoader.loadImage(list.get(0).path, iv_image);
			}
			((TextView) holder.itemView.findViewById(R.id.tv_folder_name)).setText(folderNames.get(position));
			((TextView) holder.itemView.findViewById(R.id.tv_folder_size)).setText(list.size() + getString(R.string.one_piece));
			// Only the row of the current folder shows the check mark.
			holder.itemView.findViewById(R.id.iv_select).setVisibility(position == folderIndex ? View.VISIBLE : View.GONE);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking a folder switches the grid to it and closes the list.
					setFolder(index);
					showFolders(false);
				}
			});
		}

		@Override
		public int getItemCount() {
			return folderNames.size();
		}
	}
}
