/*
 * Builds a settings screen of two lists inside the shared host activity. The header list shows the
 * photo-frame connection and the stored nickname, and the settings list holds four fixed entries.
 * onCreateView may first start a device connection, then refreshes the static activity and binds
 * both lists, because the item builders and click handlers all read that static field. Each click
 * is routed by row position, so the order in which the builders add items must match the
 * listeners. The header list and adapter are static so refreshHeaderAdapter can rebuild the header
 * from current connection and nickname state once the view exists.
 */
package app.connect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import app.media2.OssObjectListThread;
import app.network.NetworkUtils;

import com.evnetec.android.activities.CustomerServiceAct;
import com.evnetec.android.activities.MainActivity;
import com.evnetec.android.activities.NicknameAct;
import com.evnetec.android.activities.PersonSetAct;
import com.evnetec.android.activities.PhotoFrameAct;
import com.evnetec.android.activities.ProblemsAct;
import com.evnetec.android.adapters.AimsAdapter;
import com.evnetec.android.tools.NetTool;
import com.mobile.daguanyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsFragment extends BaseFragment {

	/**
	 * Static so refreshHeaderAdapter can reach it without an instance; it is null until bindLists
	 * has run.
	 */
	public static ListView itemList;

	public ListView secondList;
	public SimpleAdapter secondAdapter;

	private View rootView;

	/**
	 * Replaced with a new adapter on every header rebuild rather than updated in place.
	 */
	public static SimpleAdapter headerAdapter;

	/**
	 * Runs an OssObjectListThread on MainActivity.cachedExecutor, handing it
	 * ImageBucketFragment.messageHandler.
	 */
	public static void runTask(Context context, String prefix, Boolean showNoUpdate) {
		OssObjectListThread task = new OssObjectListThread(prefix, context,
				ImageBucketFragment.messageHandler, showNoUpdate);
		MainActivity.cachedExecutor.execute(task);
	}

	/**
	 * Requires the static activity to be set. Builds two rows in click order: row 0 is the photo
	 * frame and row 1 is the nickname.
	 */
	public static List<Map<String, Object>> buildHeaderItems() {
		List<Map<String, Object>> firstGroup = new ArrayList<Map<String, Object>>();

		Map<String, Object> frameItem = new HashMap<String, Object>();
		SharedPreferences prefs = activity.getSharedPreferences(
				"Current ID in localhost.", Context.MODE_PRIVATE);
		// When connectedName holds the literal string "null", the title falls back to the connect
		// text. If that text equals the no-connection label, the row shows the bare label plus an
		// add-frame hint; otherwise the label is followed by the connect text. Any other
		// connectedName is appended to the label directly.
		if (ImageBucketFragment.connectedName.equals("null")) {
			if (activity.getResources().getString(R.string.tv_noConnecting)
					.equals(MainActivity.connectText.getText().toString())) {
				frameItem.put("title", activity.getResources().getString(R.string.tv_photoFrame));
				frameItem.put("hint", activity.getResources().getString(R.string.tv_addFrame));
			} else {
				frameItem.put(
						"title",
						activity.getResources().getString(R.string.tv_photoFrame)
								+ MainActivity.connectText.getText().toString());
			}
		} else {
			frameItem.put("title", activity.getResources().getString(R.string.tv_photoFrame)
					+ ImageBucketFragment.connectedName);
		}
		frameItem.put("img", R.drawable.xiangkuang);
		firstGroup.add(frameItem);

		Map<String, Object> accountItem = new HashMap<String, Object>();
		accountItem.put("title", activity.getResources().getString(R.string.tv_nickName)
				+ prefs.getString("USER_NICK_NAME", ""));
		accountItem.put("img", R.drawable.nicheng);
		// The nickname comes from the private preferences file with an empty default. An unset
		// nickname therefore gives the bare label and adds the hint asking for a name; rows that
		// never put a hint carry no hint value.
		if (prefs.getString("USER_NICK_NAME", "").equals("")) {
			accountItem.put("hint", activity.getResources().getString(R.string.tv_writeName));
		}
		firstGroup.add(accountItem);
		return firstGroup;
	}

	/**
	 * Four rows whose order fixes the positions handled by the secondList listener: settings,
	 * about, purchase, help.
	 */
	public static List<Map<String, Object>> buildSettingItems() {
		List<Map<String, Object>> settingGroup = new ArrayList<Map<String, Object>>();
		Map<String, Object> preferenceItem = new HashMap<String, Object>();
		preferenceItem.put("title", activity.getResources().getString(R.string.tv_shezhi1));
		preferenceItem.put("img", R.drawable.shezhi);
		settingGroup.add(preferenceItem);

		Map<String, Object> aboutItem = new HashMap<String, Object>();
		aboutItem.put("title", activity.getResources().getString(R.string.tv_about));
		aboutItem.put("img", R.drawable.xiangkuang);
		settingGroup.add(aboutItem);

		Map<String, Object> purchaseItem = new HashMap<String, Object>();
		purchaseItem.put("title", activity.getResources().getString(R.string.tv_goumai));
		purchaseItem.put("img", R.drawable.xiangkuang);
		settingGroup.add(purchaseItem);

		Map<String, Object> helpItem = new HashMap<String, Object>();
		helpItem.put("title", activity.getResources().getString(R.string.tv_usehelp));
		helpItem.put("img", R.drawable.wenti);
		settingGroup.add(helpItem);

		return settingGroup;
	}

	/**
	 * Needs rootView inflated and activity refreshed. The header adapter maps the title, img and
	 * hint keys to the name, icon and hint views; the settings adapter has no hint column.
	 */
	private void bindLists() {
		itemList = (ListView) rootView.findViewById(R.id.lv_setItems);
		secondList = (ListView) rootView.findViewById(R.id.lv_setItems2);
		headerAdapter = new SimpleAdapter(activity, buildHeaderItems(), R.layout.item_myfragment,
				new String[] { "title", "img", "hint" }, new int[] { R.id.tv_itemName,
						R.id.iv_itemIcon, R.id.tv_itemHint });
		secondAdapter = new SimpleAdapter(activity, buildSettingItems(), R.layout.item_myfragment,
				new String[] { "title", "img" }, new int[] { R.id.tv_itemName, R.id.iv_itemIcon });

		itemList.setAdapter(headerAdapter);
		secondList.setAdapter(secondAdapter);

		itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 and 1 match the frame and nickname rows from buildHeaderItems; any
				// other position does nothing.
				if (position == 0) {
					Intent intent = new Intent(activity, PhotoFrameAct.class);
					activity.startActivity(intent);
				}
				if (position == 1) {
					Intent intent = new Intent(activity, NicknameAct.class);
					activity.startActivity(intent);
				}
			}
		});

		secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 opens PersonSetAct, 1 opens CustomerServiceAct, and 2 opens a shop
				// web address through an app handling ACTION_VIEW. Every later position opens
				// ProblemsAct.
				if (position == 0) {
					Intent intent = new Intent(activity, PersonSetAct.class);
					activity.startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(activity, CustomerServiceAct.class);
					activity.startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/r/item"));
					startActivity(intent);
				} else {
					Intent intent = new Intent(activity, ProblemsAct.class);
					activity.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Call only after onCreateView, since itemList is set in bindLists. Rebuilding reads the
	 * current connection name, connect text and stored nickname, so the header reflects changes
	 * made elsewhere.
	 */
	public static void refreshHeaderAdapter() {
		headerAdapter = new SimpleAdapter(activity, buildHeaderItems(), R.layout.item_myfragment,
				new String[] { "title", "img", "hint" }, new int[] { R.id.tv_itemName,
						R.id.iv_itemIcon, R.id.tv_itemHint });
		itemList.setAdapter(headerAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.my_fragment, container, false);

		boolean wifiConnected = NetworkUtils.isWifiConnected(MainActivity.instance);
		// Connect only on Wi-Fi, when selectedAimName is non-empty and NetTool.serverHost is still
		// null.
		if (wifiConnected
				&& !"".equals(AimsAdapter.selectedAimName)
				&& NetTool.serverHost == null) {
			// Uses MainActivity.instance because the static activity is only refreshed below.
			ImageBucketFragment.connectToDevice(MainActivity.instance);
		}
		// Must run before bindLists, because the item builders dereference the static activity
		// field.
		refreshActivity();
		bindLists();
		return rootView;
	}
}
