/*
 * Browses a game-rules database inside one Activity by swapping content layouts: a start screen, a
 * search form, a type catalog, a game list and a game card. Each screen method pushes the current
 * layout id onto viewlayouts unless backview is set, then replaces the content view. Back and home
 * pop that stack and call ReturnToLayout, which sets backview so the rebuilt screen is not pushed
 * a second time. onStop writes the current screen, the stack, the last list, scroll positions and
 * font size to SharedPreferences, and onCreate reads them back to reopen the same screen. A
 * BillingProcessor checks a "remove_ads" purchase, which decides whether an interstitial ad is
 * loaded and whether the options menu is shown.
 */
package com.norranix.app.gamerules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

public class gamerulesact extends Activity implements BillingProcessor.IBillingHandler{

	/**
	 * Name of the private SharedPreferences file that onStop writes and onCreate reads.
	 */
	public static final String PREFS_NAME = "gamerulesSettings";

	/**
	 * Layout resource id of the screen on display; it picks which menu items are visible and which
	 * list's scroll position onStop records.
	 */
	int curlayoutid;

	int prevprevlayoutid;

	DataHelper dh;

	/**
	 * Id of the game last opened on the card, reused to redraw it, resize its text and share it.
	 */
	private int lastgameid;
	/**
	 * First visible catalog row to restore; Catalog applies it once and then resets it to 0.
	 */
	private long lastgametypeitemid;
	/**
	 * First visible game-list row to restore; ViewGameList applies it once and then resets it to
	 * 0.
	 */
	private long lastgameitemid;
	/**
	 * Rows of the game list last shown, kept so the list can be rebuilt on return or after a
	 * restart.
	 */
	private List<String> lastlist;
	/**
	 * Title of the last list; ReturnToLayout compares it with the rating title to decide whether
	 * to query the list again.
	 */
	private String lastlistname;
	
	Context cntx;

	/**
	 * Layout ids of earlier screens, with the most recent on top; StartScreen empties it.
	 */
	private Stack<Integer> viewlayouts = new Stack<Integer>();
	int prevlayoutid;
	/**
	 * One-shot flag: when true, the next screen method skips its push and then clears the flag.
	 */
	boolean backview = false;
	/**
	 * Base text size for the rules; the game name uses fontsize+4 and the type and player lines
	 * fontsize-4, so the default 18 gives 22 and 14.
	 */
	int fontsize;

	// Admob
	private InterstitialAd interstitial;
	  
	// billing
	BillingProcessor bp;
	/**
	 * Product id that is both checked with isPurchased and bought from the disable_ads menu item.
	 */
	private String adsitemid = "remove_ads";
	/**
	 * Stays null until onCreateOptionsMenu runs, so every screen method checks it before toggling
	 * items.
	 */
	private Menu mOptionsMenu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// With no saved state the app opens on the start screen.
		curlayoutid = settings.getInt("curlayoutid", R.layout.main);
		lastgameid = settings.getInt("lastgameid", 0);
		lastgametypeitemid = settings.getLong("lastgametypeitemid", 0);
		lastgameitemid = settings.getLong("lastgameitemid", 0);
		String lastliststr = settings.getString("lastlist", "");
		if (lastliststr.length() > 0){			
			// Split on "#", so the restored list is fixed-size and no saved entry may itself
			// contain "#". An empty saved string leaves lastlist null, which ReturnToLayout treats
			// as "no list to return to".
			lastlist = Arrays.asList(lastliststr.split("#"));
		}
		lastlistname = settings.getString("lastlistname", "");
		
		
		// The stack string is pushed left to right, so "main#catalog" leaves catalog on top; a
		// non-numeric entry would make Integer.valueOf throw.
		String lastviewstr = settings.getString("lastview", "");
		if (lastviewstr.length() > 0){
			String [] lastviewarr = lastviewstr.split("#");
			for (String lastview : lastviewarr){
				viewlayouts.push(Integer.valueOf(lastview));
			}
		}
		fontsize = settings.getInt("fontsize", 18);
		
		// enable back button on main page
		getActionBar().setDisplayHomeAsUpEnabled(true);
		

		// Activity context handed to MyAdapter when the list screens are built.
		cntx = this;

		// DataHelper instance
		dh = new DataHelper(this);

		// ReturnToLayout sets backview first, so restoring the saved screen does not push it onto
		// the stack just restored.
		ReturnToLayout(curlayoutid);

		
		// billing stuff	
		bp = new BillingProcessor(this, getName(), this);
		// Owned purchases are loaded before isPurchased is asked, so the check covers purchases
		// already on the account.
		bp.loadOwnedPurchasesFromGoogle();
		Boolean purchased = bp.isPurchased(adsitemid);
		
		// Interstitial Ad init
		if(!purchased){
			// When the product is owned, interstitial stays null; displayInterstitial is reached
			// only through the listener attached in this branch.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
			// Interstitial Ad request
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("YOUR_TEST_DEVICE_ID")
					.build();
			interstitial.loadAd(adRequest);
			// Interstitial Ad listener
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					displayInterstitial();
				}
			});
		}
	}

	/**
	 * Shows the interstitial only if loading finished; it assumes interstitial was created in
	 * onCreate.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_menu, menu);
		mOptionsMenu = menu;
		// Sharing and text size apply only to a game card, so they are hidden on every other
		// screen.
		if (curlayoutid != R.layout.gamecard){
			mOptionsMenu.findItem(R.id.action_share).setVisible(false);
			mOptionsMenu.findItem(R.id.action_textsize).setVisible(false);
		}
		
		// the menu is only displayed while ads have not been purchased away
		Boolean purchased = bp.isPurchased(adsitemid);
		if (purchased){
	        return false;
	    }else{
	    return true;
	    }
	}
	
	/**
	 * Joins the four key parts, in order, into the single license key string passed to
	 * BillingProcessor.
	 */
	private String getName() {
		//key
		String keyPartA = "YOUR_LICENSE_KEY_PART_1";
		String keyPartB = "YOUR_LICENSE_KEY_PART_2";
		String keyPartC = "YOUR_LICENSE_KEY_PART_3";
		String keyPartD = "YOUR_LICENSE_KEY_PART_4";			
		return keyPartA + keyPartB  + keyPartC + keyPartD;		
	}
	
	/**
	 * The billing callbacks do nothing, so a new purchase changes ads and menu only when onCreate
	 * or onCreateOptionsMenu next reads isPurchased.
	 */
	@Override
	public void onBillingInitialized() {
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
	}

	@Override
	public void onPurchaseHistoryRestored() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing library gets the first chance at each activity result; only results it does
		// not handle reach the default handling.
		if (!bp.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
	  
	@Override
	protected void onStop() {
		super.onStop();
		
		// We need an Editor object to make preference changes.
		// All objects are from android.context.Context
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putInt("curlayoutid", curlayoutid);
		editor.putInt("lastgameid", lastgameid);
		// Entries are joined with a leading "#" that is then cut off, e.g. ["a","b"] gives "#a#b"
		// and then "a#b"; a null or empty list saves "".
		String lastliststr = "";
		if (lastlist != null){
			for (String gameitem : lastlist){
				lastliststr = lastliststr + "#" + gameitem;
			}
		}
		
		if (lastliststr.length() > 0){
			lastliststr = lastliststr.substring(1); // delete first #
		}
		
		editor.putString("lastlist", lastliststr);
		editor.putString("lastlistname", lastlistname);
	
		String lastviewsstr = "";
		// Reads from the bottom up, so the string reads bottom to top (stack [main, catalog]
		// gives "main#catalog"), matching the push order in onCreate. viewlayouts is kept for
		// when the activity comes back without being created again.
		for (Integer lastview : viewlayouts){
			if (lastviewsstr.length() > 0){
				lastviewsstr = lastviewsstr + "#" + lastview.toString();
			}else{
				lastviewsstr = lastview.toString();
			}
		}
		
		// The live scroll position is read only while that list is on screen; otherwise the value
		// saved on the last item click is written.
		if (curlayoutid == R.layout.gamelist){
			final ListView lvgamelist = (ListView) findViewById(R.id.lv_gamelist);
			lastgameitemid = lvgamelist.getFirstVisiblePosition();
		}
		editor.putLong("lastgameitemid", lastgameitemid);

		if (curlayoutid == R.layout.catalog){
			final ListView lvcatalog = (ListView) findViewById(R.id.lv_catalog);
			lastgametypeitemid = lvcatalog.getFirstVisiblePosition();
		}
		editor.putLong("lastgametypeitemid", lastgametypeitemid);
		
		editor.putString("lastview", lastviewsstr);
		
		editor.putInt("fontsize", fontsize);
		
		// Commit the edits!
		editor.commit();
	}

	@Override
	protected void onDestroy() {
		if (bp != null) {
			bp.release();
	    }
		super.onDestroy();
	}

	// Start Screen view
	private void StartScreen() {
		// Emptying the stack here means Back on the start screen finds no history and finishes the
		// activity.
		setTitle(getString(R.string.app_name));
		viewlayouts.clear();
		curlayoutid = R.layout.main;
		setContentView(curlayoutid);

		Button search = (Button) findViewById(R.id.btn_search);
		search.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Search();
			}
		});

		Button catalog = (Button) findViewById(R.id.btn_catalog);
		catalog.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Catalog();
			}
		});

		Button history = (Button) findViewById(R.id.btn_history);
		history.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Get last viewed games
				ViewGameList(dh.GamesByLastViewed(),getString(R.string.menu_latest));
				
			}
		});

		Button rating = (Button) findViewById(R.id.btn_rating);
		rating.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ViewGameList(dh.GamesByRating(), getString(R.string.menu_rating));
			}
		});

		Button random = (Button) findViewById(R.id.btn_random);
		random.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ViewGame(dh.Random_Game());
			}
		});
		
		if (mOptionsMenu != null){
			mOptionsMenu.findItem(R.id.action_share).setVisible(false);
			mOptionsMenu.findItem(R.id.action_textsize).setVisible(false);
		}
		
	}

	/**
	 * Builds two spinners from "id;name" strings, e.g. "3;Cards" becomes an Element with text
	 * Cards and id 3, each headed by an "any" entry with id -1.
	 */
	private void Search() {
		setTitle(getString(R.string.menu_search));
		
		// Pushes the screen being left unless this call is restoring or redrawing a screen.
		if (!backview){
			viewlayouts.push(curlayoutid);
		}
		backview = false;
		
		curlayoutid = R.layout.search;
		setContentView(curlayoutid);

		List<String> gametypesstr = dh.GameTypes();
		List<Element> gametypes = new ArrayList<Element>();

		gametypes.add(new Element(getString(R.string.anytype), -1));
		for (String gametype : gametypesstr) {
			gametypes.add(new Element(gametype.split(";")[1], Integer
					.valueOf(gametype.split(";")[0])));
		}
		final Spinner spgametype = (Spinner) findViewById(R.id.sp_gametype);
		ArrayAdapter<Element> spinnerArrayAdapter = new ArrayAdapter<Element>(
				this, android.R.layout.simple_spinner_item, gametypes);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spgametype.setAdapter(spinnerArrayAdapter);

		List<String> gameusersstr = dh.GameUsers();
		List<Element> gameusers = new ArrayList<Element>();

		gameusers.add(new Element(getString(R.string.anyusers), -1));
		for (String gameuser : gameusersstr) {
			gameusers.add(new Element(gameuser.split(";")[1], Integer
					.valueOf(gameuser.split(";")[0])));
		}
		final Spinner spgameusers = (Spinner) findViewById(R.id.sp_gameusers);
		ArrayAdapter<Element> uspinnerArrayAdapter = new ArrayAdapter<Element>(
				this, android.R.layout.simple_spinner_item, gameusers);
		uspinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spgameusers.setAdapter(uspinnerArrayAdapter);

		final Button findbtn = (Button) findViewById(R.id.btn_startsearch);
		final EditText keyword = (EditText) findViewById(R.id.te_searchword);

		findbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				String title = getString(R.string.searchres);					
				
				// Passes the chosen type id, player id (-1 for "any") and the typed keyword to
				// dh.Search, then shows the rows under the search-results title.
				ViewGameList(dh.Search(
						// game type
						((Element) spgametype.getSelectedItem()).getId(),
						// game users
						((Element) spgameusers.getSelectedItem()).getId(),
						// keyword
						keyword.getText().toString()), title);

			}
		});
		if (mOptionsMenu != null){
			mOptionsMenu.findItem(R.id.action_share).setVisible(false);
			mOptionsMenu.findItem(R.id.action_textsize).setVisible(false);
		}
	}

	private void Catalog() {
		setTitle(getString(R.string.menu_catalog));
		
		if (!backview){
			viewlayouts.push(curlayoutid);
		}
		backview = false;
		
		curlayoutid = R.layout.catalog;
		setContentView(curlayoutid);

		final ListView lvcatalog = (ListView) findViewById(R.id.lv_catalog);

		lvcatalog.setAdapter(new MyAdapter(cntx, dh.GameTypes()));
		// Restores the saved scroll once; resetting it to 0 makes later visits start at the top
		// unless a row click saves a new position.
		lvcatalog.setSelection((int)lastgametypeitemid);
		lastgametypeitemid = 0;
		lvcatalog.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {

				// The clicked row's tag holds the type id, used both for the list title and for
				// the query.
				String title = dh.Get_GameTypeByTypeID(Integer.valueOf(view.getTag().toString()));
				// Stores the scroll position before leaving, so returning to the catalog reopens
				// at the same rows.
				lastgametypeitemid = lvcatalog.getFirstVisiblePosition();
				ViewGameList(dh.GamesByType(Integer.valueOf(view.getTag().toString())),title);

			}
		});
		
		if (mOptionsMenu != null){
			mOptionsMenu.findItem(R.id.action_share).setVisible(false);
			mOptionsMenu.findItem(R.id.action_textsize).setVisible(false);
		}
	}

	private void ViewGameList(List<String> gamelist, String title) {

		// The title and rows are stored before the screen is built, so ReturnToLayout and onStop
		// can rebuild this exact list.
		lastlistname = title;
		setTitle(title);
		lastlist = gamelist;
		if (!backview){
			viewlayouts.push(curlayoutid);
		}
		backview = false;
		
		curlayoutid = R.layout.gamelist;
		setContentView(curlayoutid);
		final ListView lvgamelist = (ListView) findViewById(R.id.lv_gamelist);
		// The placeholder row is added to the same list object held in lastlist, so it is saved
		// and restored with it; no click listener is attached in this case.
		if (gamelist.isEmpty()){
			gamelist.add("-1;"+getString(R.string.nothingfound)+";-1");
		}else{
			lvgamelist.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView parent, View view,
						int position, long id) {

					// A restored list may hold the "nothing found" row (id -1), which opens nothing.
					if (view.getTag().toString().equals("-1")){
						return;
					}
					// Stores the scroll position before opening the card, so returning to the list
					// shows the same rows.
					lastgameitemid = lvgamelist.getFirstVisiblePosition();
					ViewGame(Integer.valueOf(view.getTag().toString()));

				}
			});
		}	
		lvgamelist.setAdapter(new MyAdapter(cntx, gamelist));
		lvgamelist.setSelection((int)lastgameitemid);
		lastgameitemid = 0;
		
		if (mOptionsMenu != null){
			mOptionsMenu.findItem(R.id.action_share).setVisible(false);
			mOptionsMenu.findItem(R.id.action_textsize).setVisible(false);
		}
	}

	/**
	 * Shows one game's card, records it in history and as lastgameid, and sizes every text
	 * relative to fontsize.
	 */
	private void ViewGame(final int gameid) {

		// prev
		if (!backview){
			viewlayouts.push(curlayoutid);
		}
		setTitle(getString(R.string.app_name));
		backview = false;
		dh.AddToHistory(gameid); // Mark the game as viewed, putting it on top of the history list
		lastgameid = gameid;

		curlayoutid = R.layout.gamecard;
		setContentView(curlayoutid);

		final TextView tvgamename = (TextView) findViewById(R.id.tv_gamename);
		tvgamename.setText(dh.Get_GameName(gameid));
		tvgamename.setTextSize(fontsize+4);
		
		final TextView tvgametype = (TextView) findViewById(R.id.tv_gametype);
		tvgametype.setText(dh.Get_GameType(gameid));
		tvgametype.setTextSize(fontsize-4);
		
		final TextView tvgametypelabel = (TextView) findViewById(R.id.tv_gametypehelp);
		tvgametypelabel.setTextSize(fontsize-4);
		
		final TextView tvgameusers = (TextView) findViewById(R.id.tv_numplayers);
		tvgameusers.setText(dh.Get_GameUsers(gameid));
		tvgameusers.setTextSize(fontsize-4);
		
		final TextView tvgameuserslabel = (TextView) findViewById(R.id.tv_numplayershelp);
		tvgameuserslabel.setTextSize(fontsize-4);
		
		final RatingBar rb = (RatingBar) findViewById(R.id.rb_gamerating);
		// The stored rating is set before the listener is attached, so loading it does not write
		// the same value back.
		rb.setRating(dh.Get_Rating(gameid));
		rb.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
		    public void onRatingChanged(RatingBar ratingBar, float rating,
		            boolean fromUser) {
		      
		    	  // Every rating change is written to the database straight away.
		    	  dh.Set_Rating(gameid, rating);
		      
		    }
		});
		// Tints the third layer of the rating bar's progress drawable, the filled stars.
		LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
		stars.getDrawable(2).setColorFilter(Color.parseColor("#FFD649"), PorterDuff.Mode.SRC_ATOP);


		// Get rules formated
		TextView tv = (TextView) findViewById(R.id.tv_main);

		// Load rules from database
		String rulestext = dh.Get_GameDesctiption(gameid);

		// Rules are stored as HTML and rendered as styled text.
		tv.setText(Html.fromHtml(rulestext));
		
		tv.setTextSize(fontsize);

		// Share and text size are shown only on the game card.
		if (mOptionsMenu != null){
			mOptionsMenu.findItem(R.id.action_share).setVisible(true);
			mOptionsMenu.findItem(R.id.action_textsize).setVisible(true);
		}
	}

	@Override
	public void onBackPressed() {
		// Pops the previous screen if any, e.g. a stack of [main, catalog] on the game list
		// returns to the catalog; with no history it leaves the app from the start screen and
		// otherwise goes to the start screen.
		if (!viewlayouts.empty()){			
			int retlayout = viewlayouts.pop();
			ReturnToLayout(retlayout);
		} else{
		
			if (curlayoutid == R.layout.main){				
				finish();
			}else{
				StartScreen();
			}

		}
	}

	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
		    boolean retval = true;
		    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// Same pop as Back, except that an empty stack opens the start screen instead of
	        	// finishing the activity.
	        	if (!viewlayouts.empty()){
	    			
	    			int retlayout = viewlayouts.pop();
	    			ReturnToLayout(retlayout);

	    		} else{
	    			StartScreen();
	    		}
	        	break;
	        case R.id.action_textsize:
	        	// Sizes step by 2 up to 30 (18, 20, ... 30); the press after 30 starts again at 10.
	        	if (fontsize < 30){
	        		fontsize = fontsize + 2;
	        		// backview keeps the redraw at the new size from pushing the card onto the
	        		// stack again.
	        		backview = true;
	        		ViewGame(lastgameid);
	        	}else{
	        		fontsize = 10;
	        		backview = true;
	        		ViewGame(lastgameid);
	        	}
	        	break;
	        case R.id.action_share:
	        	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	     	    sharingIntent.setType("text/plain");
	     	    
				String gametype = dh.Get_GameType(lastgameid);
				String name = dh.Get_GameName(lastgameid);
	     	    // HTML tags are dropped so the shared text is plain.
	     	    String rulestext = Html.fromHtml(dh.Get_GameDesctiption(lastgameid)).toString();

	     	   sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, gametype+" - "+name);
	     	   sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, gametype+" - "+name + "\n"+ rulestext + "\n"+getString(R.string.sharedsingnature));
	     	    startActivity(Intent.createChooser(sharingIntent, getString(R.string.sharevia)));
	        	
	        	break;
	        case R.id.disable_ads:
	        	// The purchase flow's result comes back through onActivityResult, where the
	        	// billing processor handles it.
	        	bp.purchase(this, adsitemid);
	        	break;
	        default:
	        	retval = super.onOptionsItemSelected(item);
	        	break;
	        }
	   
	        return retval;
	    }
	  
	/**
	 * Redraws the screen for a layout id without pushing history, because backview is set first
	 * and cleared by the screen method that runs.
	 */
	public void ReturnToLayout(int retlayout) {

		backview = true;
		if (retlayout == R.layout.search) {
			Search();
		}
		if (retlayout == R.layout.catalog) {
			Catalog();
		}
		if (retlayout == R.layout.gamelist) {
			if (lastlist != null){
				// The rating list is queried again because ratings may have changed on a card; any
				// other list is shown from the stored rows.
				if (lastlistname.equals(getString(R.string.menu_rating)))
				{
					ViewGameList(dh.GamesByRating(),getString(R.string.menu_rating));
				}else{
					ViewGameList(lastlist, lastlistname);
				}
			}else{
				// With no stored list there is nothing to rebuild, so the start screen is shown.
				StartScreen();
			}
		}
		if (retlayout == R.layout.main){
			StartScreen();	
		}
		if (retlayout == R.layout.gamecard){
			ViewGame(lastgameid);	
		}
	}
	
	/**
	 * Spinner item pairing display text with a numeric id; ArrayAdapter shows its toString, which
	 * is the text.
	 */
	public static class Element {

	    private String mText;
	    private int mId;

	    public Element(String text, int id) {
	       mText = text;
	       mId = id;
	    }

	    /**
	     * Returns -1 for the "any" entries that head both spinners.
	     */
	    public int getId() {
	        return mId;
	    }

	    public void setId(int id){
	    	this.mId = id;
	    }
	    public String getmText() {
	        return mText;
	    }

	    public void setmText(String mText) {
	        this.mText = mText;
	    }

	    @Override
	    public String toString() {
	        return mText;
	    }

	 }
}
