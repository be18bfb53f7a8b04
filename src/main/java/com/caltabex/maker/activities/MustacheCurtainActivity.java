/*
 * Shows one mustache pack at a time from the App pack list inside the staches_view container, with
 * the front and back buttons cycling through packs by index and wrapping at either end. onCreate
 * collects the pack names, shows pack 0 through refreshView, and refreshView clears the container
 * and rebuilds MustacheView children through addView. Tapping a stache in a bought pack returns
 * its path and base name to the caller as the result and finishes; an unbought pack goes to
 * purchasePack, which shows a toast or picks and logs a product id. onDestroy cleans up the views
 * and unloads the packs named in PictureViewActivity.names_item.
 */
package com.caltabex.maker.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltabex.maker.R;
import com.caltabex.maker.adapters.MustacheListAdapter;
import com.caltabex.maker.app.App;
import com.caltabex.maker.logic.MustachePack;
import com.caltabex.maker.logic.Stache;
import com.caltabex.maker.util.LogUtils;
import com.caltabex.maker.util.PListParser;
import com.caltabex.maker.views.MustacheView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * The NewApi suppression covers setBackground, which onDestroy only calls on API 16 and above.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MustacheCurtainActivity extends BaseActivity {

	private static final String TAG = "MustacheCurtainActivity";

	protected LinearLayout stachesView;

	public Button unlock;

	/**
	 * Every MustacheView added by addView is kept here so clearStachesView can call cleanup on
	 * each one before removing them.
	 */
	protected List<MustacheView> mustacheViews = null;
	/**
	 * Both names start as intent extras, but onCreate overwrites them with pack 0's name, and each
	 * pack button step sets both to the same name.
	 */
	private String packName = "";
	private String load_packName = "";
	private ImageView closeButton = null;

	public MustacheCurtainActivity() {
		mustacheViews = new ArrayList<MustacheView>();
	}

	/**
	 * packNames holds pack names in App order, and packIndex is the index of the pack on screen; it
	 * starts at 0 to match pack 0 shown in onCreate.
	 */
	ArrayList<String> packNames = new ArrayList<String>();
	ArrayList<String> l_list = new ArrayList<String>();
	int packIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mustache_curtain_activity);
		// The ad request marks the emulator as a test device before the banner loads.
		AdView adView = (AdView) this.findViewById(R.id.adMob1);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("").build();

		adView.loadAd(adRequest);

		stachesView = (LinearLayout) findViewById(R.id.staches_view);
		unlock = (Button) findViewById(R.id.unlock);
		packName = getIntent().getStringExtra("packName");
		load_packName = getIntent().getStringExtra("load_packName");
		MustachePack mustachePack = null;
		// refreshView, both pack buttons and allMustachesUnlocked all read this list.
		mustachePacks = App.getMustachePacks();
		// An empty pack list makes get(0) throw, which is caught here, so nothing is shown and
		// packNames stays empty.
		try {
			for (int i = 0; i < mustachePacks.size(); i++) {
				packNames.add(mustachePacks.get(i).getName());
			}
			mustachePack = mustachePacks.get(0);
			packName = mustachePack.getName();
			load_packName = packName;
			refreshView();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The front button steps to the previous pack and the back button to the next; both do
		// nothing when no pack names were loaded.
		findViewById(R.id.front).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (packNames.size() > 0) {
							// Steps backwards and wraps: with 3 packs, packIndex goes 0 to -1, then to 2.
							packIndex--;
							if (packIndex >= packNames.size() || packIndex < 0) {
								packIndex = packNames.size() - 1;
							}
							packName = packNames.get(packIndex);
							load_packName = packName;
							LogUtils.i(mustachePacks.size()
									+ " pckge name " + packName
									+ " mustache pack ");
							refreshView();
						}

					}
				});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (packNames.size() > 0) {
					// Steps forwards and wraps: with 3 packs, packIndex goes 2 to 3, then to 0.
					packIndex++;
					if (packIndex >= packNames.size()) {
						packIndex = 0;
					}
					packName = packNames.get(packIndex);
					load_packName = packName;
					LogUtils.i(mustachePacks.size()
							+ " pckge name " + packName
							+ " mustache pack ");
					refreshView();
				}

			}
		});

			// unlock shares the purchase listener, which acts only when the clicked view's tag is
			// a MustachePack.
			unlock.setOnClickListener(purchasePackOnClickListener);
	}

	/**
	 * Wires the new view's listeners by mode: with buy-now shown, its button starts a purchase;
	 * otherwise grid taps select a stache and the button calls unlockAll.
	 */
	private void addView(final MustachePack mustachePack, boolean displayBuyNowButton, boolean displayUnlockButton, boolean canClickOnGrid) {

		LogUtils.i(displayBuyNowButton+" displayBuyNowButton "+displayBuyNowButton+" displayBuyNowButton "+canClickOnGrid+" canClickOnGrid");
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.setMargins(5, 5, 5, 5);
		MustacheView mustacheView = new MustacheView(this);
		mustacheView.setLayoutParams(params);

		if(displayBuyNowButton) {
			mustacheView.setButtonOnClickListener(purchasePackOnClickListener);
		} else {
			mustacheView.setGridItemClickListener(gridItemClickListener);
			mustacheView.setButtonOnClickListener(unlockAllOnClickListener);
		}
		LogUtils.i(mustachePack+" addview "+mustachePack.getName());
		mustacheView.buildview(this, mustachePack, displayBuyNowButton, displayUnlockButton, canClickOnGrid, PictureViewActivity.names_item, this);
		// Each added pack view hides the activity's own unlock button.
		unlock.setVisibility(View.GONE);

		mustacheViews.add(mustacheView);
		stachesView.addView(mustacheView, params);
	}

	/**
	 * Unloads the packs recorded in names_item, cleans up the pack views and drops the container
	 * background; any exception during this cleanup is only printed.
	 */
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();

		PListParser.unloadPacks(PictureViewActivity.names_item);
		try {
			clearStachesView();
			if (stachesView != null) {
				// setBackground needs API 16, so older versions use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					stachesView.setBackgroundDrawable(null);
				} else {
					stachesView.setBackground(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing before every rebuild keeps refreshView from stacking a second set of pack views.
	 */
	private void clearStachesView() {
		if (mustacheViews != null) {
			for (MustacheView mustacheView : mustacheViews) {
				if (mustacheView != null) {
					mustacheView.cleanup();
				}
			}
			mustacheViews.clear();
		}
		if (stachesView != null) {
			stachesView.removeAllViews();
		}
	}

	/**
	 * Only request code 3 with RESULT_OK is handled: its data is passed on as this activity's
	 * result and the activity finishes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				setResult(RESULT_OK, data);
				finish();
				break;
			}
		}
	}

	/**
	 * A null tag or a tag that is not a MustachePack is ignored.
	 */
	private View.OnClickListener purchasePackOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			LogUtils.i(" tag "+v.getTag());
			if (v.getTag() != null && v.getTag() instanceof MustachePack)
				purchasePack((MustachePack) v.getTag());
		}
	};

	private View.OnClickListener unlockAllOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			unlockAll();
		}
	};

	/**
	 * The pack comes from the grid's adapter and the stache from the tapped position.
	 */
	private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			MustacheListAdapter mustacheListAdapter = (MustacheListAdapter) parent
					.getAdapter();
			Log.d(TAG,
					"onItemClick " + mustacheListAdapter.getMustachePack());
			MustachePack mustachePack = mustacheListAdapter.getMustachePack();
			Stache stache = (Stache) mustacheListAdapter.getItem(position);
			if (mustachePack != null && mustachePack.isBought()) {
				String mustachePath = mustachePack.getPath();
				String mustacheBaseName = stache.getBaseName();
				LogUtils.d(TAG, "onItemClick: Path: " + mustachePath
							+ " Base Name: " + mustacheBaseName);
				Intent resultPath = new Intent();
				resultPath.putExtra("mustachePath",
						mustachePath);
				resultPath.putExtra("mustacheBaseName",
						mustacheBaseName);

				// The base name recorded here is what onDestroy later passes to
				// PListParser.unloadPacks.
				PictureViewActivity.names_item.add(mustacheBaseName);

				setResult(RESULT_OK, resultPath);
				finish();
			} else {
				purchasePack(mustachePack);
			}
		}
	};

	/**
	 * A bought pack gets an already-bought toast; a null or blank IAP id, checked after trim, gets
	 * an empty-id toast; otherwise a product id is chosen and logged.
	 */
	private void purchasePack(MustachePack mustachePack) {
		LogUtils.i(mustachePack.getIAP_id()+" purchase pack  "+mustachePack.getName());
		LogUtils.i(mustachePack.getBanners()+" purchase pack  "+mustachePack.getCount());
		if (mustachePack != null) {
			Resources resources = getResources();
			boolean bought = mustachePack.isBought();
			if (bought) {
				Toast.makeText(
						MustacheCurtainActivity.this,
						resources.getString(R.string.pack_is_already_bought),
						Toast.LENGTH_SHORT).show();
			} else if (mustachePack.getIAP_id() == null
					|| mustachePack.getIAP_id().trim().equals("")) {
				Toast toast = Toast.makeText(MustacheCurtainActivity.this,
						resources.getString(R.string.pack_iap_id_is_empty),
						Toast.LENGTH_SHORT);
				toast.show();
			} else {
				String productId;
				// With the billing_test_mode resource set, a fixed test product id replaces the
				// pack's own id.
				if (getResources().getBoolean(R.bool.billing_test_mode)) {
					productId = "android.test.canceled";
				} else {
					productId = mustachePack.getIAP_id();
				}
				LogUtils.i(mustachePack.getIAP_id()+" app id "+mustachePack.isBought()+" bought "+productId + " purchase pack  ");
			}
		}
	}

	/**
	 * Shows a toast only when every pack is bought; otherwise it does nothing.
	 */
	private void unlockAll() {
		if (allMustachesUnlocked()) {
			Toast.makeText(MustacheCurtainActivity.this,
					getResources().getString(R.string.all_pack_are_unlocked),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Stops at the first unbought pack; an empty list yields true.
	 */
	private boolean allMustachesUnlocked() {
		boolean allUnlocked = true;

		for (MustachePack mustachePack : mustachePacks) {
			if (!mustachePack.isBought()) {
				allUnlocked = false;
				break;
			}
		}

		return allUnlocked;
	}

	/**
	 * Uses load_packName when it is non-null; otherwise it uses packName, or lists every visible
	 * pack when packName is null or empty.
	 */
	private void refreshView() {
		clearStachesView();

		if (mustachePacks != null && mustachePacks.size() > 0) {
			if (load_packName != null) {
				int lockcount = 0;
				LogUtils.i(" refreshView if "+load_packName);
				// Only the first pack with this name is shown
				for (MustachePack mustachePack : mustachePacks) {
					if (mustachePack.getName().equals(load_packName)) {
						// A pack matched by name is skipped when hidden or when its count is zero,
						// and the method still returns, so no later pack is tried.
						if (mustachePack.isVisible()
								&& (mustachePack.getCount() > 0)) {
							if (mustachePack.isBought()) {
								addView(mustachePack, false, false, true);
							} else if (lockcount < 1) {
								addView(mustachePack, false, true, true);
								lockcount++;
							} else {
								addView(mustachePack, false, false, true);
							}
						}
						return;
					}
				}
				return;
			} else {
				int lockcount = 0;
				LogUtils.i(" refreshView else  "+lockcount);
				// A non-empty packName picks the first visible pack whose name matches ignoring
				// case; if unbought, it is shown with the buy-now button and grid clicks disabled.
				if (packName != null && !packName.equals("")) {
					for (MustachePack mustachePack : mustachePacks) {
						if (mustachePack.isVisible()
								&& mustachePack.getName()
										.equalsIgnoreCase(packName)) {

							if (mustachePack.isBought()) {
								addView(mustachePack, false, false, false);
							} else {
								addView(mustachePack, true, true, false);
							}
							break;
						}
					}
				} else {
					// Every visible pack is listed, and only the first unbought one gets the
					// unlock button: for bought, unbought, unbought, only the second has it.
					for (MustachePack mustachePack : mustachePacks) {
						LogUtils.i(" refreshView if else  "+lockcount);
						if (mustachePack.isVisible()) {
							if (mustachePack.isBought()) {
								addView(mustachePack, false, false, true);
							} else if (lockcount < 1) {
								addView(mustachePack, false, true, true);
								lockcount++;
							} else {
								addView(mustachePack, false, false, true);
							}
						}
					}
				}
			}
			// A blank TextView is appended after the packs; the early returns in the load_packName
			// branch skip it.
			TextView view = new TextView(MustacheCurtainActivity.this);
			stachesView.addView(view);
		}
	}
}
