/*
 * Builds a settings screen as a fixed six-row list: separator rows at positions 0, 2 and 4 are
 * headings, and item rows at 1, 3 and 5 control the "mute" flag, the "vibrate" flag and the
 * "volume" value. All three values are stored through SharedPreferenceManager, and every read or
 * write is wrapped in its own connectDB/closeDB pair. A tap on row 1 or 3 flips the stored boolean
 * and then calls notifyDataSetChanged, so getView redraws the row and reads the flag again to pick
 * the checkbox image. The volume row is changed only by its SeekBar, which saves the value when
 * the user lets go.
 */
package com.calveria.msensor;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class Settings extends ListActivity {
	private IconicAdapter mAdapter;
	/**
	 * Shared by the click handler and the adapter's rows, including the SeekBar listener, so every
	 * row reads and writes the same store.
	 */
	private SharedPreferenceManager tempdataManager;
	/**
	 * Backing list for the adapter; all entries are empty strings, because the row text comes from
	 * string resources in getView.
	 */
	private ArrayList<String> items = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_list);
		tempdataManager = new SharedPreferenceManager(this);
		createAdapter();

	}

	private void createAdapter() {
		mAdapter = new IconicAdapter();
		// Loop order gives alternating rows: separator, item, separator, item, separator, item, so
		// separators land at indices 0, 2, 4 and items at 1, 3, 5, matching the hard-coded
		// positions in onListItemClick and getView.
		for (int i = 0; i < 6; i++) {
			switch (i) {
			case 0:
				mAdapter.addSeparatorItem("");
				break;
			case 1:
				mAdapter.addItem("");
				break;
			case 2:
				mAdapter.addSeparatorItem("");
				break;
			case 3:
				mAdapter.addItem("");
				break;
			case 4:
				mAdapter.addSeparatorItem("");
				break;
			case 5:
				mAdapter.addItem("");
				break;
			}
		}

		setListAdapter(mAdapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Only rows 1 and 3 react to taps; separators never arrive because isEnabled returns false
		// for them, and row 5 is changed through its SeekBar.
		if (position == 1) {
			tempdataManager.connectDB();
			// Toggle: a stored true becomes false and false becomes true.
			if (tempdataManager.getBoolean("mute"))
				tempdataManager.setBoolean("mute", false);
			else
				tempdataManager.setBoolean("mute", true);
			tempdataManager.closeDB();
			// Makes the list call getView again, which reads "mute" once more and swaps the
			// checkbox image.
			mAdapter.notifyDataSetChanged();
		} else if (position == 3) {
			tempdataManager.connectDB();
			if (tempdataManager.getBoolean("vibrate"))
				tempdataManager.setBoolean("vibrate", false);
			else
				tempdataManager.setBoolean("vibrate", true);
			tempdataManager.closeDB();
			mAdapter.notifyDataSetChanged();
		}

	}

	class IconicAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Raw set of the Integer indices of separator rows; contains(position) autoboxes the int,
		 * so getItemViewType returns TYPE_SEPARATOR for exactly the indices added by
		 * addSeparatorItem.
		 */
		private TreeSet mSeparatorsSet = new TreeSet();
		private static final int TYPE_ITEM = 0;
		private static final int TYPE_SEPARATOR = 1;

		public IconicAdapter() {
			mInflater = (LayoutInflater) Settings.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addItem(final String item) {
			items.add(item);
			notifyDataSetChanged();
		}

		public void addSeparatorItem(final String item) {
			items.add(item);
			// save separator position
			mSeparatorsSet.add(items.size() - 1);
			notifyDataSetChanged();
		}



		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the ListView ask isEnabled for each row, which is how
			// separator rows become unclickable.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_ITEM:
				return true;

			default:
				return false;
			}

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {

			// Only two view types exist; any index not recorded as a separator counts as an item.
			return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR
					: TYPE_ITEM;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Each call inflates a new row and new holders rather than reusing convertView;
			// tagFlag records which row was built so the second switch knows how to fill it.
			int type = getItemViewType(position);
			DividerViewHolder dividerViewHolder = new DividerViewHolder();
			SettingsViewHolder notificationSettingsViewHolder = new SettingsViewHolder();
			SeekbarViewHolder seekbarHolder = new SeekbarViewHolder();
			// tagFlag is 1, 3 or 5 for item rows, 2 for any separator, and stays -1 (default
			// branch) for an index outside 0 to 5.
			int tagFlag = -1;
			// Picks the heading text: position 0 gives 1 (SoundSettings), 2 gives 2 (Vibrate), 4
			// gives 3 (volume).
			int sepratorFlag = -1;
			switch (type) {
			case TYPE_ITEM:

				switch (position) {
				case 1:
					convertView = mInflater.inflate(
							R.layout.notification_settings_row, null);
					notificationSettingsViewHolder.mainText = (TextView) convertView
							.findViewById(R.id.notifications_main_label);
					notificationSettingsViewHolder.subText = (TextView) convertView
							.findViewById(R.id.notifications_sub_label);
					notificationSettingsViewHolder.chkNotification = (ImageView) convertView
							.findViewById(R.id.chkNotification);
					convertView.setTag(notificationSettingsViewHolder);
					tagFlag = 1;
					break;

				case 3:
					convertView = mInflater.inflate(R.layout.undo_settings_row, null);
					notificationSettingsViewHolder.mainText = (TextView) convertView
							.findViewById(R.id.undo_main_label);
					notificationSettingsViewHolder.subText = (TextView) convertView
							.findViewById(R.id.undo_sub_label);
					notificationSettingsViewHolder.chkNotification = (ImageView) convertView
							.findViewById(R.id.chkUndo);
					convertView.setTag(notificationSettingsViewHolder);
					tagFlag = 3;
					break;
				case 5:
					convertView = mInflater.inflate(
							R.layout.sensitivity_setting_row, null);
					seekbarHolder.seekbar = (SeekBar) convertView
							.findViewById(R.id.seekbar);
					seekbarHolder.SensitivityVal = (TextView) convertView
							.findViewById(R.id.SensitivityVal);
					convertView.setTag(seekbarHolder);
					tagFlag = 5;
					break;

				}
				break;
			case TYPE_SEPARATOR:

				dividerViewHolder = new DividerViewHolder();
				convertView = mInflater.inflate(R.layout.seprator_row, null);
				switch (position) {
				case 0:
					dividerViewHolder.dividerText = (TextView) convertView
							.findViewById(R.id.txtDivider);
					sepratorFlag = 1;
					break;
				case 2:
					dividerViewHolder.dividerText = (TextView) convertView
							.findViewById(R.id.txtDivider);
					sepratorFlag = 2;
					break;
				case 4:
					dividerViewHolder.dividerText = (TextView) convertView
							.findViewById(R.id.txtDivider);
					sepratorFlag = 3;
					break;

				}
				convertView.setTag(dividerViewHolder);
				tagFlag = 2;
				break;
			}

			switch (tagFlag) {
			case 1:
				notificationSettingsViewHolder.mainText.setText(getResources()
						.getString(R.string.keepSoundOn));
				notificationSettingsViewHolder.subText.setText(getResources()
						.getString(R.string.CheckSoundOn));
				// Reads "mute" again on every redraw; this is how a toggle in onListItemClick
				// shows up after notifyDataSetChanged.
				tempdataManager.connectDB();
				if (tempdataManager.getBoolean("mute"))
					notificationSettingsViewHolder.chkNotification
							.setImageResource(R.drawable.checkbox_checked);
				else
					notificationSettingsViewHolder.chkNotification
							.setImageResource(R.drawable.checkbox_unchecked);
				tempdataManager.closeDB();
				break;

			case 3:
				notificationSettingsViewHolder.mainText.setText(getResources()
						.getString(R.string.UseTesla));
				notificationSettingsViewHolder.subText.setText(getResources()
						.getString(R.string.DefaultVibration));
				tempdataManager.connectDB();
				if (tempdataManager.getBoolean("vibrate"))
					notificationSettingsViewHolder.chkNotification
							.setImageResource(R.drawable.checkbox_checked);
				else
					notificationSettingsViewHolder.chkNotification
							.setImageResource(R.drawable.checkbox_unchecked);
				tempdataManager.closeDB();
				break;
			case 2:

				switch (sepratorFlag) {
				case 1:
					dividerViewHolder.dividerText.setText(getResources()
							.getString(R.string.SoundSettings));
					break;
				case 2:
					dividerViewHolder.dividerText.setText(getResources()
							.getString(R.string.Vibrate));
					break;
				case 3:
					dividerViewHolder.dividerText.setText(getResources()
							.getString(R.string.volume));
					break;

				}
				break;
			case 5:
				tempdataManager.connectDB();
				// The stored volume serves both as the first label number and as the SeekBar's
				// starting progress.
				int tempProgress = tempdataManager.getInt("volume");
				tempdataManager.closeDB();
				seekbarHolder.SensitivityVal.setText("Volume: "
						+ tempProgress);
				seekbarHolder.seekbar.setProgress(tempProgress);
				// A new listener is attached each time the row is built; the inner methods reach
				// seekbarHolder from the enclosing call.
				seekbarHolder.seekbar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// While the thumb is dragged the label shows the volumeSensiivity
								// string plus the live progress, but nothing is saved yet.
								seekbarHolder.SensitivityVal
										.setText(getResources().getString(
												R.string.volumeSensiivity)
												+ progress);

							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {

							}

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								// The value is saved only when the drag ends, so one stored write
								// happens per gesture rather than one per step.
								int seekprog = seekBar.getProgress();
								tempdataManager.connectDB();
								tempdataManager.setInt("volume", seekprog);
								tempdataManager.closeDB();

							}
						});
				break;
			default:
				break;

			}
			return convertView;
		}

	}

	static class DividerViewHolder {
		TextView dividerText;
	}

	static class SettingsViewHolder {
		TextView mainText;
		TextView subText;
		ImageView chkNotification;
	}

	static class SeekbarViewHolder {
		SeekBar seekbar;
		TextView SensitivityVal;
	}
}
