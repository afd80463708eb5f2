/*
 * Displays one news article, received as a serialized RSS_feed extra, in a WebView that keeps link
 * navigation inside the app and spins the refresh button while pages load. It also loads ads and
 * offers a plain-text share chooser. Two Facebook buttons post the article link to the user's feed
 * or publish a custom "likes" action through the SDK session managed by UiLifecycleHelper. Each
 * Facebook button stores its story type in publishStoryType. If publish permission is missing, it
 * sets pendingPublishReauthorization and requests the permission, and onSessionStateChange later
 * replays publishStory when the token is updated. Success flags block repeat posts, and the tinted
 * icons are cleared when the screen is left.
 */
package com.melnovik.shqip.com.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnovik.shqip.com.ContextHandler;
import com.melnovik.shqip.com.R;
import com.melnovik.shqip.com.advertisements.AdsLoader;
import com.melnovik.shqip.com.analytics.ScreenTracker;
import com.melnovik.shqip.com.custom_view.CustomDialogMessage;
import com.melnovik.shqip.com.custom_view.CustomDialogNoButtons;
import com.melnovik.shqip.com.facebook_open_graph.ArticleObject;
import com.melnovik.shqip.com.facebook_open_graph.FbPermissions;
import com.melnovik.shqip.com.facebook_open_graph.LikesAction;
import com.melnovik.shqip.com.image_utils.util.ImageFetcher;
import com.melnovik.shqip.com.network_utils.NetworkUtils;
import com.melnovik.shqip.com.news_feeds.RSS_feed;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ActivityReadNews extends Activity{

	/**
	 * Set only by a successful like request; while true, the like button shows a toast instead of
	 * posting again.
	 */
	private boolean likedArticle = false;
	/**
	 * Set only by a successful feed post; while true, the share button shows a toast instead of
	 * opening the dialog again.
	 */
	private boolean sharedArticle = false;
	
	/**
	 * True from a publish-permission request until the OPENED_TOKEN_UPDATED state change that
	 * resumes the post; also written into the saved-instance bundle.
	 */
	private boolean pendingPublishReauthorization = false;
	  private UiLifecycleHelper uiHelper;
	  /**
	   * Forwards every session state change from the SDK to onSessionStateChange, the same method
	   * onResume calls with the current state.
	   */
	  private Session.StatusCallback callback = new Session.StatusCallback() {
	      @Override
	      public void call(Session session, SessionState state, Exception exception) {
	          onSessionStateChange(session, state, exception);
	      }
	  };
	
	/**
	 * The single permission both story types need before publishing.
	 */
	private static final List<String> PUBLISH_ACTIONS = Arrays.asList("publish_actions");
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	
    private WebView webView;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    /**
     * The article being read; its link drives the WebView, both share paths and the like object.
     */
    private RSS_feed feed;
    
    private ImageButton refreshButton;
    
    /**
     * Loaded once and reused: started in onPageStarted and cleared in onPageFinished.
     */
    private Animation rotation;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read_news);
		
		overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		// HIDE THE ACTION BAR
		if(getActionBar() != null)
			getActionBar().hide();
		
		// LOAD the ADS
		RelativeLayout read_news_ads = (RelativeLayout) findViewById(R.id.read_news_ads);
		AdsLoader.getInstance().loadAds(this, read_news_ads);
		
        // screen tracker
		String screenName = getResources().getString(R.string.analytics_ActivityReadNews);
		ScreenTracker.getInstance().send(this, "UA-00000000-0", screenName);
		
		// INITIALIZE (refresh) rotation animation
		rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_button_rotate);
		// Infinite repeat keeps the button spinning until clearAnimation runs; if loading returned
		// null, the setting is skipped.
		if(rotation != null)
			rotation.setRepeatCount(Animation.INFINITE);
		
		// get the feed object that is passed to this activity as intent extra
		feed = (RSS_feed) getIntent().getSerializableExtra("feed");
		
		// setup the back button action
		ImageButton backToLajmetActivity = (ImageButton)findViewById(R.id.bacToLajmetActivity);
		backToLajmetActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					
				// clear facebook button colors if this article is liked or shared to facebook
				ImageButton shareOnFb = (ImageButton)findViewById(R.id.share_on_fb);
				// Drawables inflated from the same resource can share state, so the success tint
				// is removed before leaving; otherwise it could show on another article's buttons.
				if(shareOnFb != null)
			        shareOnFb.getDrawable().clearColorFilter();
				
				ImageButton likeOnFb= (ImageButton)findViewById(R.id.fb_like_button);
				if(likeOnFb != null)
					likeOnFb.getDrawable().clearColorFilter();
				
				// finish this activity
				ActivityReadNews.this.finish();
				ActivityReadNews.this.overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
			}
		});
		
		
		// INITIALIZE the progress dialog
        progressDialog = new ProgressDialog(this);
		
        // INITIALIZE facebook share and like buttons
        fbShareButton = (ImageButton) findViewById(R.id.share_on_fb);
        
        fbLikeButton = (ImageButton) findViewById(R.id.fb_like_button);
        
        // The helper is created and given onCreate before any session callback can arrive; the
        // lifecycle overrides below pass each later event to it.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        
        // SETUP the Facebook share button (story type 1)
        fbShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	// Stored before the permission check, so a publish deferred until reauthorization
            	// still knows to open the share dialog.
            	publishStoryType = 1;
            	
            	if(!sharedArticle)
            	{
                Session session = Session.getActiveSession();
                // With no active session, the tap does nothing at all.
                if (session != null){

                    // Check for publish permissions    
                    if (!FbPermissions.getInstance().isSubsetOf(PUBLISH_ACTIONS, session.getPermissions())) {
                        // The flag is set together with the request, and the method returns;
                        // publishing resumes in onSessionStateChange once the new token arrives.
                        pendingPublishReauthorization = true;
                        Session.NewPermissionsRequest newPermissionsRequest = new Session
                                .NewPermissionsRequest(ActivityReadNews.this, PUBLISH_ACTIONS);
                        session.requestNewPublishPermissions(newPermissionsRequest);
                        return;
                    }
                    
                    publishStory(1);
                    
                }
            	} else
            		Toast.makeText(ActivityReadNews.this, getString(R.string.article_is_posted_on_facebook), Toast.LENGTH_SHORT).show();
            }
        });
        
        // SETUP the Facebook like article button (story type 2)
        fbLikeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	
            	// Stored before the permission check, so a deferred publish runs
            	// likeArticleOnFacebook after reauthorization.
            	publishStoryType = 2;
            	
            	if(!likedArticle)
            	{
                Session session = Session.getActiveSession();
                if (session != null){

                    // Check for publish permissions    
                    if (!FbPermissions.getInstance().isSubsetOf(PUBLISH_ACTIONS, session.getPermissions())) {
                        // Same deferral as the share button: mark pending, request the permission,
                        // and let the state change finish the like.
                        pendingPublishReauthorization = true;
                        Session.NewPermissionsRequest newPermissionsRequest = new Session
                                .NewPermissionsRequest(ActivityReadNews.this, PUBLISH_ACTIONS);
                        session.requestNewPublishPermissions(newPermissionsRequest);
                        return;
                    }
                    
                    publishStory(2);
                }
            	} else
            		Toast.makeText(ActivityReadNews.this, getString(R.string.article_is_liked_on_facebook), Toast.LENGTH_SHORT).show();
            }
        });
        
        // SETUP the general share button
		ImageView shareButton = (ImageView)findViewById(R.id.shareButton);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
								
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// The text reads: the share phrase, the source name, the "through" phrase, the app
				// name, a colon and then the article link.
				sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.reading_news_share) + " " + feed.getBurimi() + " " + 
						getString(R.string.reading_news_through) + " " + getString(R.string.app_name) + ": " + feed.getLink());
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_dialog_title)));
			}
		});
		
		
        progressBar = (ProgressBar)findViewById(R.id.read_news_progress_bar);
		
		webView = (WebView) findViewById(R.id.webView);
		
		WebSettings ws = webView.getSettings();
		
		// Load webView from cache if exists
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		
		// hide the on-screen zoom controls
		webView.getSettings().setDisplayZoomControls(false);
		
		// no limit on the application cache size
		webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
		
		webView.setWebViewClient(new MyWebViewClient());
		
		// The initial load triggers onPageStarted, so the refresh button starts spinning as soon
		// as the article begins loading.
		webView.loadUrl(feed.getLink());
        
        refreshButton = (ImageButton) findViewById(R.id.refresh_button_reading_news);
        refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// reload the news page
				webView.reload(); 
			}
		});
        
        
	}

	// Class for our WebViewClient, it wil handle all link clicks 
	private class MyWebViewClient extends WebViewClient {
			
			// Override method, this will inspect urls in html before loading them.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
	            // Returning true after loading the URL here keeps every tapped link inside this
	            // WebView rather than handing it to another app.
	            boolean retval = true;
	            
	            // Set this url to the view and start loading
	            view.loadUrl(url); 
	            
	            return retval;
	        }
			
			// Override this so we can handle errors when loading the WebView (the html in this case)
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				// show a connection problem message in the web view
				String no_internet = getResources().getString(R.string.resource_server_connection_problem_check_network_connection);
				// The failing page is replaced by a centred connection-problem message built from
				// a string resource.
				String htmlData = "<html><center>" + no_internet + "</center></html>";
				view.loadData(htmlData, null, "UTF-8");
			}
			
			
			@Override
			public void onLoadResource(WebView view, String url) {
			}
			
			// start animating the refresh button while the page loads
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page load, including redirects loaded through shouldOverrideUrlLoading,
				// restarts the rotation.
				super.onPageStarted(view, url, favicon);
				
				// start animating button
				refreshButton.startAnimation(rotation);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				

				// stop animating the refresh button
				refreshButton.clearAnimation();		
				
			}
	    }
	
	// refresh the facebook buttons from the active session state
    @Override
    public void onResume() {
        super.onResume();
        Session session = Session.getActiveSession();
        // Only opened or closed sessions refresh the buttons, and a closed one hides them; other
        // states leave visibility unchanged.
        if (session != null && (session.isOpened() || session.isClosed()) ) {
            onSessionStateChange(session, session.getState(), null);
        }
        uiHelper.onResume();
    }
    
    // Call when activity result from the facebook auth
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result of the SDK's login or permission screen to the active session, which
        // updates its token and so reaches onSessionStateChange.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
        // The helper's resume step runs again after the result is processed.
        uiHelper.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending flag next to the SDK's own saved state under PENDING_PUBLISH_KEY.
        outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
        uiHelper.onSaveInstanceState(outState);
    }
    

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        // Any opened state shows both Facebook buttons; every other state hides them.
        if (state.isOpened()) {
            // in case we logged to facebook and the post is not published yet
            if (pendingPublishReauthorization && 
                    state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
                // Only OPENED_TOKEN_UPDATED, the state reached after extra permissions are
                // granted, resumes a deferred post. The flag is cleared first, so a later token
                // update cannot publish twice.
                pendingPublishReauthorization = false;
                publishStory(publishStoryType);
            }
            
            if(fbShareButton != null)
            	fbShareButton.setVisibility(View.VISIBLE);
            if(fbLikeButton != null)
            	fbLikeButton.setVisibility(View.VISIBLE);
        } else {
            if(fbShareButton != null)
            	fbShareButton.setVisibility(View.GONE);
            if(fbLikeButton != null)
            	fbLikeButton.setVisibility(View.GONE);
        }
    }
    
    /**
     * 0 until a Facebook button is tapped; publishStory does nothing for values other than 1 and
     * 2.
     */
    private int publishStoryType = 0;
	private ImageButton fbShareButton;
	private ImageButton fbLikeButton;
    
    /**
     * Dispatches on the stored type: 1 opens the share dialog, and 2 publishes the like directly
     * without a dialog.
     */
    public void publishStory(int type) {
        	// publish the facebook share story
        	if(type == 1)
        		showFbShareDialog();
        
        	// publish the facebook article liked story
        	if(type == 2)
        		likeArticleOnFacebook();
    }
	
	public void showFbShareDialog()
	{
		// build the dialog interface
    	AlertDialog.Builder ad=new AlertDialog.Builder(this);  
    	
    	// set the view form the custom layout
    	View fb_share_dialog=getLayoutInflater().inflate(R.layout.facebook_share_layout, null);  
    	ad.setView(fb_share_dialog);
    	
    	// get controls and set values inside dialog
    	final EditText title = (EditText)fb_share_dialog.findViewById(R.id.post_title);
    	
    	TextView news_title_text = (TextView)fb_share_dialog.findViewById(R.id.title);
    	news_title_text.setText(feed.getTitle());
    	
    	TextView share_dialog_title = (TextView)fb_share_dialog.findViewById(R.id.share_dialog_title);
    	share_dialog_title.setText(getString(R.string.post_on_facebook_dialog_title));
    	
    	TextView news_source_text = (TextView)fb_share_dialog.findViewById(R.id.burimi);
    	news_source_text.setText(feed.getBurimi());
    	
    	TextView news_description = (TextView)fb_share_dialog.findViewById(R.id.description);
    	// Caps the description at four lines so a long summary does not stretch the dialog.
    	news_description.setMaxLines(4);
    	news_description.setText(feed.getDescription());
    	
    	TextView news_pub_date_text = (TextView)fb_share_dialog.findViewById(R.id.date);
    	String news_date = "";
    	// The publication date is compared by its toString form against one fixed sentinel Date;
    	// when they match, the date field is left empty.
    	if(!feed.getPubDate().toString().equals(new Date(113, 1, 1, 1, 1, 1).toString()))
    		news_date= feed.getPubDate().toString();
    	news_pub_date_text.setText(news_date);
    	news_description.setText(feed.getDescription());
    	
    	// set the news image
    	ActivityMain activityMain = ContextHandler.getInstance().getMainContext();
		if(activityMain != null)
		{
    	 // Get the ImageView and set the bitmap
	    ImageView newsImage = (ImageView) fb_share_dialog.findViewById(R.id.newsImage);
	
	    // Get ImageFetcher from the activity
	    ImageFetcher imageFetcher = activityMain.getImageFetcher();
	
	    // attach the image
	    if(imageFetcher != null)
	    {
	    	// Prefers the article's own image link and falls back to the feed image link, the same
	    	// choice likeArticleOnFacebook makes.
	    	if(feed.getNewsImageLink() != null)
	    		imageFetcher.loadImage(feed.getNewsImageLink(), newsImage);
	    	else
	    		imageFetcher.loadImage(feed.getImageLink(), newsImage);
	    }
    	}
    	
    	
    	ad.setPositiveButton(getString(R.string.post_on_facebook), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				
				// Stays null if the field has no text, and shareLinkOnFacebook then omits the
				// message parameter.
				String post = null;
				if(title.getText() != null)
					post = title.getText().toString();
				
				// post the article on facebook				
				shareLinkOnFacebook(post);
			}
    	});
    	
    	// Cancelling only closes the dialog; nothing is posted and no flag changes.
    	ad.setNegativeButton(getString(R.string.refuse_post_on_facebook), new DialogInterface.OnClickListener() {
    		
    		@Override
    		public void onClick(DialogInterface dialogInterface, int i) {
    		}
    	});
    	
    	ad.show();
	}
	
	public void shareLinkOnFacebook(String title)
	{
		// When offline, no request is made and a dialog reports the missing connection instead.
		if(NetworkUtils.isNetworkConnected(this))
		{
		    Bundle postParams = new Bundle();
		    if(title != null)
		    	postParams.putString("message", title);
		    postParams.putString("link", feed.getLink());
		    // Runs when the POST finishes. The progress dialog is dismissed on both the error and
		    // the success path.
		    Request.Callback callback= new Request.Callback() {
		        public void onCompleted(Response response) {
		        	
		        	// Check if there is an error posting on facebook wall
		        	if (response.getError() != null) 
		        	{
		        		AlertDialog.Builder adb = new CustomDialogMessage(ActivityReadNews.this, getString(R.string.error_posting_on_facebook));
		        		adb.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
		        		
		        		@Override
		        		public void onClick(DialogInterface dialogInterface,int i) { }});
		        		adb.show();
		        		
		        	} else
		        	{
		        		
		        		// coloured the facebook icon for success action
		        		ImageButton shareOnFb = (ImageButton)findViewById(R.id.share_on_fb);
		        		if(shareOnFb != null)
		        			shareOnFb.getDrawable().setColorFilter(getResources().getColor(R.color.facebook_success_action),  PorterDuff.Mode.MULTIPLY);
		        		
		        		Toast.makeText(ActivityReadNews.this, getString(R.string.success_posting_on_facebook), Toast.LENGTH_LONG ).show();
		        		
		        		// mark the article as shared
		        		sharedArticle = true;
		        	}
		        	
		        	progressDialog.dismiss();
		        }
		    };

		    Request request = new Request(Session.getActiveSession(), "me/feed", postParams, 
		        HttpMethod.POST, callback);

		    // The request runs asynchronously, so the progress dialog shown just after stays up
		    // until the callback dismisses it.
		    request.executeAsync();
		    
		    progressDialog.setMessage(getString(R.string.posting_on_facebook));
		    progressDialog.show();
		} else // no internet connection
		{
			AlertDialog.Builder adb = new CustomDialogNoButtons(this, getString(R.string.no_connection_posting_on_facebook));	
    		adb.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
        		
        		@Override
        		public void onClick(DialogInterface dialogInterface,int i) { }});
    		adb.show();
		}
	}
	
	public void likeArticleOnFacebook() 
	{	
		if(NetworkUtils.isNetworkConnected(this))
		{
		    // create the article object
		    GraphObject article = GraphObject.Factory.create(ArticleObject.class);
	
		    // link, title, type, description, image, caption
		    article.setProperty("url", feed.getLink());
		    article.setProperty("title", feed.getTitle());
		    article.setProperty("type", "article");
		    article.setProperty("description", feed.getDescription());
		    
		    if(feed.getNewsImageLink() != null)
		    	article.setProperty("image", feed.getNewsImageLink());
		    else
		    	article.setProperty("image", feed.getImageLink());
		    article.setProperty("caption", feed.getBurimi());
	
		    // create the likes action object
		    GraphObject action = GraphObject.Factory.create(LikesAction.class);
	
		    // like the article
		    action.setProperty("type", "likes");
		    action.setProperty("article", article);
		    // Posts to the app's custom "likes" action endpoint with null parameters; the request
		    // body is the action object attached below, which carries the article.
		    Request request = new Request(Session.getActiveSession(), "me/shqipnamespace:likes", null, 
		        HttpMethod.POST, new Request.Callback() {
	
		        @Override
		        public void onCompleted(Response response) {
		            // if no error is present, the action completed successfully.
		            if (response.getError() != null) {
		                
		                AlertDialog.Builder adb = new CustomDialogMessage(ActivityReadNews.this, getString(R.string.error_posting_on_facebook));
		        		
		                adb.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
		        		
		        		@Override
		        		public void onClick(DialogInterface dialogInterface,int i) { }});
		        		adb.show();
		            } else {
		            	
		            	// coloured the facebook like button for success action
		        		ImageButton fbLikeButton = (ImageButton)findViewById(R.id.fb_like_button);
		        		if(fbLikeButton != null)
		        			fbLikeButton.getDrawable().setColorFilter(getResources().getColor(R.color.facebook_success_action),  PorterDuff.Mode.MULTIPLY);
		        		
		        		Toast.makeText(ActivityReadNews.this, getString(R.string.success_posting_on_facebook), Toast.LENGTH_LONG ).show();
		        		
		        		// mark the article as liked
		        		likedArticle = true;
		            }
		            
		            progressDialog.dismiss();
		        }
		    });
	
		    // The graph object is set before executeAsync because it forms the request body.
		    request.setGraphObject(action);
		    // Same asynchronous pattern as shareLinkOnFacebook: the progress dialog is shown after
		    // sending and dismissed in the callback.
		    request.executeAsync();
		    progressDialog.setMessage(getString(R.string.posting_on_facebook));
		    progressDialog.show();
		    
		} else
		{

    		AlertDialog.Builder adb = new CustomDialogNoButtons(this, getString(R.string.no_connection_posting_on_facebook));	
    		adb.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
        		
        		@Override
        		public void onClick(DialogInterface dialogInterface,int i) { }});
    		adb.show();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	
	@Override
	  public void onBackPressed() {
		
		// clear facebook button colors if this article is liked or shared to facebook
		ImageButton shareOnFb = (ImageButton)findViewById(R.id.share_on_fb);
		// Clears the success tints exactly as the back button does, because drawables from the
		// same resource can share their filter.
		if(shareOnFb != null)
	        shareOnFb.getDrawable().clearColorFilter();
		
		ImageButton likeOnFb= (ImageButton)findViewById(R.id.fb_like_button);
		if(likeOnFb != null)
			likeOnFb.getDrawable().clearColorFilter();
	
	  	finish();
	  	
		// Called after finish() so the zoom-in and hide-right pair replaces the default closing
		// animation.
		overridePendingTransition(R.anim.zoom_in_animation, R.anim.hide_right);
	  }
	
}
