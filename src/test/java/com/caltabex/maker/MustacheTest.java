/*
 * Robolectric tests of the picture screen and the mustache curtain, run against the app's pack
 * assets. setUp clears the static name and path lists, writes a 40x30 blue PNG to the cache and
 * opens PictureViewActivity on that file's Uri. Most tests reach the curtain through the picture
 * screen's add button and then pass the curtain's result back by hand with receiveResult. The
 * assertions rely on the asset packs: pack 0 is a bought CLASSIC pack and pack 1 an unbought
 * DELUXE pack, each showing three mustaches.
 */
package com.caltabex.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.maker.activities.MustacheCurtainActivity;
import com.caltabex.maker.activities.PictureViewActivity;
import com.caltabex.maker.adapters.MustacheListAdapter;
import com.caltabex.maker.app.App;
import com.caltabex.maker.logic.MustachePack;
import com.caltabex.maker.logic.Stache;
import com.caltabex.maker.util.PListParser;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MustacheTest {

	PictureViewActivity picture;
	Intent curtainIntent;
	ActivityController<MustacheCurtainActivity> curtain;

	@Before
	public void setUp() throws Exception {
		// These lists are static on PictureViewActivity, so without clearing they would keep names
		// and paths from earlier tests.
		PictureViewActivity.names_item.clear();
		PictureViewActivity.asset_path.clear();
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		Bitmap face = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			face.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		picture = open(Uri.fromFile(file));
	}

	PictureViewActivity open(Uri uri) {
		// PICTURE_SOURCE 1 matches what the home screen sends for a gallery pick;
		// PictureViewActivity itself reads only the data Uri.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureViewActivity.class).putExtra("PICTURE_SOURCE", 1).setData(uri);
		return Robolectric.buildActivity(PictureViewActivity.class, intent).setup().get();
	}

	MustacheCurtainActivity openCurtain() {
		// The click loads every pack and starts the curtain for a result; the captured intent is
		// used both to build the curtain and, later, to route its result back.
		picture.findViewById(R.id.add_mustache).performClick();
		curtainIntent = shadowOf(picture).getNextStartedActivity();
		curtain = Robolectric.buildActivity(MustacheCurtainActivity.class, curtainIntent).setup();
		return curtain.get();
	}

	static GridView grid(Activity curtain) {
		return curtain.findViewById(R.id.image_grid);
	}

	static MustachePack pack(int index) {
		return App.getMustachePacks().get(index);
	}

	@Test
	public void pickedPictureShows() {
		Bitmap shown = ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.picture)).getDrawable()).getBitmap();
		// The 40x30 picture fits any screen, so it is shown without downsampling and keeps its
		// blue pixels.
		assertEquals(Color.BLUE, shown.getPixel(5, 5));
		// App holds the very bitmap the view shows, not a copy.
		assertSame(App.getPicture(), shown);
		assertSame(picture, App.pictureViewActivity);
	}

	@Test
	public void uriWithNoPictureShowsToastAndCloses() throws Exception {
		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("no picture".getBytes());
		}
		// A file that holds no picture makes loadPicture return null, so the screen toasts and
		// finishes before inflating its layout.
		assertTrue(open(Uri.fromFile(text)).isFinishing());
		assertEquals(StartupTest.LOAD_FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chosenMustacheShowsOverThePicture() {
		MustacheCurtainActivity curtain = openCurtain();
		// Position 0 of the classic pack is the handlebar mustache.
		grid(curtain).performItemClick(null, 0, 0);
		// Handing the curtain's result to the picture screen is what runs its onActivityResult.
		shadowOf(picture).receiveResult(curtainIntent, shadowOf(curtain).getResultCode(), shadowOf(curtain).getResultIntent());
		String art = "packs/classic/mustache/handlebar_2x.png";
		assertEquals(art, PictureViewActivity.asset_pathname);
		assertTrue(PictureViewActivity.asset_path.contains(art));
		Bitmap shown = ((BitmapDrawable) ((ImageView) picture.findViewById(R.id.mustache)).getDrawable()).getBitmap();
		// The full-size art is loaded, not the thumbnail: it is 240 wide and black at this point.
		assertEquals(240, shown.getWidth());
		assertEquals(Color.BLACK, shown.getPixel(120, 60));
	}

	void assertShows(Activity curtain, String title, Drawable firstArt) {
		assertEquals(title, ((TextView) curtain.findViewById(R.id.line_text)).getText().toString());
		GridView grid = grid(curtain);
		// Every pack the assets hold shows three cells.
		assertEquals(3, grid.getAdapter().getCount());
		ImageView cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.thumbnail_image);
		// assertSame shows that a cell reuses the drawable held by its Stache; the bought pack
		// shows the mustache art and the unbought pack shows the lock art.
		assertSame(firstArt, cell.getDrawable());
	}

	@Test
	public void curtainBrowsesPacksAndWrapsAround() {
		MustacheCurtainActivity curtain = openCurtain();
		assertTrue(curtain.findViewById(R.id.adMob1) instanceof AdView);
		assertShows(curtain, "CLASSIC", pack(0).getStaches().get(0).getStacheDrawable());
		// Going back from the first pack wraps round to the last one, DELUXE; going back again
		// returns to CLASSIC, and front moves forward with the same wrap.
		curtain.findViewById(R.id.back).performClick();
		assertShows(curtain, "DELUXE", pack(1).getStaches().get(0).getLockDrawable());
		curtain.findViewById(R.id.back).performClick();
		assertShows(curtain, "CLASSIC", pack(0).getStaches().get(0).getStacheDrawable());
		curtain.findViewById(R.id.front).performClick();
		assertShows(curtain, "DELUXE", pack(1).getStaches().get(0).getLockDrawable());
	}

	@Test
	public void pickingABoughtMustacheReturnsIt() {
		MustacheCurtainActivity curtain = openCurtain();
		// Picking a mustache in a bought pack finishes the curtain with RESULT_OK, its pack path
		// and base name, and adds the base name to names_item.
		grid(curtain).performItemClick(null, 1, 1);
		assertTrue(curtain.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(curtain).getResultCode());
		Intent result = shadowOf(curtain).getResultIntent();
		assertEquals("packs/classic", result.getStringExtra("mustachePath"));
		assertEquals("pencil", result.getStringExtra("mustacheBaseName"));
		assertEquals(Arrays.asList("pencil"), PictureViewActivity.names_item);
	}

	@Test
	public void unpaidPackStaysUnpaid() {
		MustacheCurtainActivity curtain = openCurtain();
		curtain.findViewById(R.id.back).performClick();
		// In the unbought pack, tapping a cell and then the fingered button neither finishes the
		// curtain nor buys the pack nor shows a toast.
		grid(curtain).performItemClick(null, 0, 0);
		curtain.findViewById(R.id.fingered_button).performClick();
		assertFalse(curtain.isFinishing());
		assertFalse(pack(1).isBought());
		assertNull(ShadowToast.getLatestToast());
		// With a blank purchase id, tapping a cell toasts that the id is empty; once the pack is
		// marked bought, the fingered button toasts that all packs are unlocked.
		pack(1).setIAP_id(" ");
		grid(curtain).performItemClick(null, 0, 0);
		assertEquals(curtain.getString(R.string.pack_iap_id_is_empty), ShadowToast.getTextOfLatestToast());
		pack(1).setBought(true);
		curtain.findViewById(R.id.fingered_button).performClick();
		assertEquals(curtain.getString(R.string.all_pack_are_unlocked), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void titleTapLoadsThePackInANestedCurtain() {
		// Built without the picture screen, so no pack has loaded its mustaches yet.
		MustacheCurtainActivity outer = Robolectric.buildActivity(MustacheCurtainActivity.class).setup().get();
		assertNull(pack(0).getStaches());
		// Tapping the title loads the pack's three mustaches and opens a nested curtain with
		// request code 3.
		outer.findViewById(R.id.line_text).performClick();
		assertEquals(3, pack(0).getStaches().size());
		IntentForResult nested = shadowOf(outer).getNextStartedActivityForResult();
		assertEquals(3, nested.requestCode);
		MustacheCurtainActivity inner = Robolectric.buildActivity(MustacheCurtainActivity.class, nested.intent).setup().get();
		grid(inner).performItemClick(null, 2, 2);
		// The outer curtain passes the inner curtain's choice on as its own result and finishes.
		shadowOf(outer).receiveResult(nested.intent, shadowOf(inner).getResultCode(), shadowOf(inner).getResultIntent());
		assertTrue(outer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(outer).getResultCode());
		assertEquals("walrus", shadowOf(outer).getResultIntent().getStringExtra("mustacheBaseName"));
	}

	@Test
	public void leavingTheCurtainDropsTheArtNotInUse() {
		grid(openCurtain()).performItemClick(null, 0, 0);
		// Destroying the curtain drops the art of every mustache not in names_item, which here
		// holds only the picked handlebar.
		curtain.pause().stop().destroy();
		List<Stache> classic = pack(0).getStaches();
		assertNotNull(classic.get(0).getStacheDrawable());
		assertNotNull(classic.get(0).getLockDrawable());
		assertNull(classic.get(1).getStacheDrawable());
		// None of the deluxe pack is in use, so even its lock art is dropped.
		assertNull(pack(1).getStaches().get(0).getLockDrawable());
	}

	@Test
	public void packRules() {
		MustachePack classic = pack(0);
		PListParser.loadPack(picture, classic, PictureViewActivity.names_item);
		classic.setCount(4);
		// With count raised past the three loaded mustaches, an adapter built with false shows no
		// cells.
		assertEquals(0, new MustacheListAdapter(picture, classic, false).getCount());
		Stache stache = classic.getStaches().get(0);
		// Setting a freshly read pack list also drops the art of the old packs' mustaches, as the
		// null checks below show.
		App.setMustachePacks(PListParser.readPacks(picture));
		assertNull(stache.getStacheDrawable());
		assertNull(stache.getLockDrawable());
	}
}
