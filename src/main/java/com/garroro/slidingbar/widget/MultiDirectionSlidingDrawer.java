/*
 * A horizontal sliding drawer that shows a WebView panel next to a draggable handle image and a
 * thin swipe strip, and passes host activity events on to JavaScript functions in the loaded page.
 * The constructor builds the three children, works out density-scaled thresholds, and calls
 * onFinishInflate itself to find the children, attach listeners, configure the WebView and load
 * the bar page. Touches on the handle or strip are intercepted, tracked with a VelocityTracker,
 * and handed on release to startFling, which chooses an acceleration sign. doAnimation then steps
 * a constant-acceleration motion every 16 ms through animationHandler until the position passes an
 * end, where expand or collapse settles the state and notifies the listeners and the page. When
 * rightToLeft is set, the panel sits at the left edge and the handle travels from x=0 to the
 * WebView width; otherwise the panel sits at the right edge. Many static flags are shared by every
 * instance, and each constructor call resets them.
 */
package com.garroro.slidingbar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garroro.slidingbar.JavaScriptInterface;
import com.garroro.slidingbar.Garroro;
import com.garroro.slidingbar.GarroroConfig;
import com.garroro.slidingbar.GarroroEvents;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MultiDirectionSlidingDrawer extends ViewGroup {

	// 디버깅위한 로그 태그그 
	public static final String LOG_TAG = "Sliding";
	
	/**
	 * Set by onBackPressed when the back press reaches the closed-drawer branch, and cleared again
	 * just before that branch finishes the activity.
	 */
	public static Activity mActivity;

	// Parent Activity Context to play with Buttons and Sliding Bar
	Context context;

	// Debuging 위한 javascript
	public static String mJavascript = null;
	// Default bar url
	public static String DEFAULT_URL = GarroroConfig.get().getBarUrl();
	// Handler image for closed state NETWORK
	public static String HANDLE_CLOSE_URL = "http://admin.slidebar.example/bar/handle/close/";
	// Handler image for all Open state NETWORK
	public static String HANDLE_OPEN_URL = "http://admin.slidebar.example/bar/handle/open/";
	// Handle view
	ImageView handleView;
	/**
	 * Handle images for each state. Both start null and are replaced through
	 * setHandlerDrawableOpen and setHandlerDrawableClose.
	 */
	Drawable openHandleDrawable;
	Drawable closeHandleDrawable;
	private View buttonView;
	/**
	 * When true, a slow release on the handle toggles the drawer through animateOpenFrom or
	 * animateCloseFrom; when false, the release is handed to startFling like a fling.
	 */
	private boolean handleClickable;
	
	/**
	 * Appended to both handle image URLs and to the bar page address built in onFinishInflate.
	 */
	public static String APP_ID = "";

	// Web view
	WebView webView;
	// Content view
	private View contentView;
	// Handler to drag the sliding bar
	private View swipeLineView;
	// Swipe line size
	private int swipeWidth;
	/**
	 * Decides whether the strip is laid out, drawn and hit-tested. The constructor sets it to
	 * true.
	 */
	private boolean swipeLineShown;

	// URL prefix settings
	String urlPrefix = "-prefix";
	boolean prefixEnabled = false;
	/**
	 * Starts with three store URL prefixes. addPrefixUrl adds more and ignores null or empty
	 * strings.
	 */
	List<String> allowedPrefixes;
	public final static String GARRORO_API_PREFIX = "#tbtapi:";
	public final static String GARRORO_AD_PREFIX = "tbtad:";
	public final static String GARRORO_EXT_PREFIX = "tbtwin:";

	// Url loaded in the web view, DEFAULT_URL when not set
	String url;

	// Whether the handle is drawn
	private boolean handleShown = true;
	// Prevents the handle from touching to invoke the draw events
	public boolean mLocked;

	// Handler variables:
	// handle and client offset
	private int downOffset;

	// animation
	float position;

	// 행태 변화를 위한 상수 
	public static final String SDK_VERSION_CODE = "8";
	/**
	 * Ids given to the generated children so that onFinishInflate can find them with findViewById.
	 */
	public static final int ID_HANDLE = 1;
	public static final int ID_LINEAR_LAYOUT = 2;
	public static final int ID_SCROLL_VIEW = 3;
	public static final int ID_WEB_VIEW = 4;
	public static final int ID_DRAWER = 5;
	public static final int ID_SWIPE_LINE = 6;

	private int pendingX;
	private int pendingY;

	/**
	 * Alpha from 0 to 255 applied whenever the handle is shown. The constructor starts the handle
	 * at half of it, 255/2 = 127.
	 */
	int handleAlpha = 255;
	/**
	 * Copied from the handle in onLayout so that startFling can use the handle width without
	 * measuring again.
	 */
	private int handleWidth;
	private int handleHeight;
	private boolean pendingLayout;
	private int pendingOffset;

	/**
	 * 0 centres the handle vertically, 1 puts it at the top and 2 at the bottom (see onLayout).
	 */
	private int handleAlign = 0;

	// Sliding direction
	boolean rightToLeft;

	boolean initialized;
	/**
	 * Animation state in pixels, pixels per second and uptime milliseconds. doAnimation advances
	 * it frame by frame.
	 */
	float acceleration;
	float velocity;
	long animationStartTime;
	long nextFrameTime;

	private OnDrawerOpenListener openListener;
	private OnDrawerCloseListener closeListener;

	private OnDrawerScrollListener scrollListener;

	private final int modeSlide;
	private final int modeBounce;

	// Rect instance for caching
	private final Rect handleRect = new Rect();
	/**
	 * Reused Rect objects, so that hit tests in onInterceptTouchEvent and moveHandle allocate
	 * nothing.
	 */
	private final Rect invalidRect = new Rect();
	private VelocityTracker velocityTracker;

	/**
	 * Thresholds scaled by density in the constructor. See the worked numbers there.
	 */
	private final int touchSlop;
	private final int flingThreshold;
	private int flingMinVelocity;
	private int snapVelocity;
	private int animationSpeed;
	private final int maxVelocityUnits;

	private boolean opened;
	private boolean dragging;
	/**
	 * True while doAnimation is still posting frames. dispatchDraw keeps redrawing and
	 * onTouchEvent keeps consuming events while it is set.
	 */
	boolean animating;
	boolean firstActivity = false;

	/**
	 * Wraps the script in a javascript: URL with a closing semicolon, so "foo()" becomes
	 * "javascript:foo();".
	 */
	public void runJavascript(String script) {
	    webView.loadUrl("javascript:" + script + ";");
	}

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs,
									   OnChangeHandle onChangeHandle, int direction, boolean isFirstActivity) {
		// Delegates with defStyle 0.
		this(context, attrs, 0, onChangeHandle, direction, isFirstActivity);
	}

	public MultiDirectionSlidingDrawer(Context context, OnChangeHandle onChangeHandle, int direction, boolean isFirstActivity) {

		// Delegates with no attributes.
		this(context, null, onChangeHandle, direction, isFirstActivity);
	}

	/**
	 * Builds the whole drawer in code: handle and strip images, the WebView panel inside a
	 * LinearLayout, and the motion thresholds. It then runs onFinishInflate to wire them together.
	 */
	public MultiDirectionSlidingDrawer(final Context context,
			AttributeSet attrs, int defStyle, OnChangeHandle onChangeHandle, int direction, boolean isFirstActivity) {

		super(context, attrs, defStyle);

		// Reset the shared state for this drawer
		isFirstRun = true;
		// These flags are static, so building any drawer resets the resume, exit and request state
		// for every other drawer as well.
		allowOnResume = true;
		allowOnResumeAfterAd = true;
		notInDialog = true;
		offersWallRequested = false;
		customRequested = false;
		searchRequested = false;
		questionRequested = false;
		interstitialRequested = false;
		fullScreenRequested = false;
		exitAfterInterstitialAd = false;
		closeBarOnExit = false;
		closeBarOnResume = false;
		closeBarOnAppFirstRun = false;
		openBarOnExit = false;
		openBarOnResume = false;
		openBarOnAppFirstRun = false;
		
		firstActivity = isFirstActivity;
		events = new GarroroEvents();
		
		pendingLayout = false;
		
		// Direction 0 selects rightToLeft. Any other value gives the mirrored layout.
		rightToLeft = direction == 0;
		
		pendingX = 0;
		
		pendingY = 0;
	
		handleClickable = true;

		initialized = true;

		this.context = context;
		
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

		float density = 1.0F;
		
		// Maps the densityDpi bucket to a scale factor, and any unlisted bucket falls back to 1.0.
		// For example, 480 dpi gives 3.0, so swipeWidth becomes 75 px and the WebView 660 px wide.
		switch (displayMetrics.densityDpi) {
		
		case DisplayMetrics.DENSITY_LOW:// 120
			density = 0.75F;
			break;
		case DisplayMetrics.DENSITY_HIGH:// 240
			density = 1.5F;
			break;
		case DisplayMetrics.DENSITY_XHIGH: // 320
			density = 2.0F;
			break;
		case DisplayMetrics.DENSITY_TV: // 213
			density = 1.33125F;
			break;
		case DisplayMetrics.DENSITY_XXHIGH: // 480
			density = 3.0F;
			break;
		case DisplayMetrics.DENSITY_DEFAULT: // 160
			density = 1.0F;
			break;
		default:
			density = 1.0F;
			break;
		}

		// The strip width is 25 scaled units. At 240 dpi, (int)(25 × 1.5) = 37 px.
		swipeWidth = (int) (25.0F * density); // swipeline

	
		ImageView handleImage = new ImageView(context);
		handleImage.setId(ID_HANDLE);
		handleImage.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The handle gets an image here only when a network is active.
		if (isOnline(false)) {
			handleImage.setImageDrawable(closeHandleDrawable);
		}
		handleImage.setAlpha((int) (1.0F * this.handleAlpha / 2.0F));

		// Swipe line view
		ImageView swipeLineImage = new ImageView(context);
		// Requested at twice swipeWidth, but onLayout later places the strip exactly swipeWidth
		// wide.
		swipeLineImage.setLayoutParams(new ViewGroup.LayoutParams(
				2 * this.swipeWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		swipeLineImage.setId(ID_SWIPE_LINE);
		this.swipeLineShown = true;
		if (this.swipeLineShown)
			swipeLineImage.setVisibility(View.VISIBLE);
		else {
			swipeLineImage.setVisibility(View.GONE);
			this.swipeWidth = 0;
		}

		// The children are added in the order handle, strip, content. onFinishInflate finds them
		// by id, not by index.
		addView(handleImage);
		addView(swipeLineImage);
		// end Handle view

		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();

			// The decode scales from 160 dpi to the device density, so a 320 dpi screen gets the
			// bitmap at twice its pixel size.
			opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;

			opts.inTargetDensity = displayMetrics.densityDpi;
			opts.inScaled = true;
			InputStream defaultHandle = getClass().getResourceAsStream("menu_bg.png");
			new BitmapDrawable(getResources(),
					BitmapFactory.decodeStream(defaultHandle, null, opts));
			defaultHandle.close();
			openHandleDrawable = null;
			closeHandleDrawable = null;
			// The loader receives the closed-state URL first and the open-state URL second, each
			// with APP_ID appended.
			HandleImageLoader loader = new HandleImageLoader(this, opts);
			loader.execute(HANDLE_CLOSE_URL + APP_ID, HANDLE_OPEN_URL
					+ APP_ID);

		} catch (IOException e) {
			e.printStackTrace();
		}

		pendingOffset = 0;

		// Init content with webview

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setId(ID_LINEAR_LAYOUT);
		contentLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		webView = new WebView(context);
		webView.setId(ID_WEB_VIEW);
		webView.setBackgroundColor(Color.BLACK);
		// The panel width is 220 scaled units, so 330 px at 240 dpi. onMeasure then forces the
		// content layout to this measured width.
		webView.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (density * 220.0F),
				ViewGroup.LayoutParams.MATCH_PARENT));

		contentLayout.addView(webView);

		addView(contentLayout);

		modeSlide = 1;
		modeBounce = 2;

		float d = getResources().getDisplayMetrics().density;
		// These use the exact display density with rounding. At density 2: touchSlop 12,
		// flingThreshold 200, flingMinVelocity 300, snapVelocity 400, animationSpeed 4000 and
		// maxVelocityUnits 2000.
		this.touchSlop = (int) (6.0F * d + 0.5F);
		this.flingThreshold = (int) (0.5F + 100.0F * d);
		this.flingMinVelocity = (int) (d * 150.0F + 0.5F);
		this.snapVelocity = (int) (d * 200.0F + 0.5F);
		this.animationSpeed = (int) (2000.0F * d + 0.5F);
		this.maxVelocityUnits = (int) (d * 1000.0F + 0.5F);
		// In rightToLeft the open end has the larger x, so these signs are flipped. This lets
		// startFling and doAnimation share one formula in which acceleration = animationSpeed
		// pulls toward the closed end in both directions.
		if (rightToLeft) {
			this.animationSpeed = (-this.animationSpeed);
			this.snapVelocity = (-this.snapVelocity);
			this.flingMinVelocity = (-this.flingMinVelocity);
		}
		setAlwaysDrawnWithCacheEnabled(false);
		
		// Load allowed prefixes
		allowedPrefixes = new ArrayList<String>();
		allowedPrefixes.add("market://");
		allowedPrefixes.add("http://play.google.com");
		allowedPrefixes.add("https://play.google.com");
	
		this.context = context;

		// Must run after all children and the WebView exist, because it looks them up by id and
		// throws when the handle or content cannot be found.
		onFinishInflate();

	}

	private static boolean isFirstRun = true;

	public static boolean allowOnResume = true;
	public static boolean allowOnResumeAfterAd = true;
	public static boolean notInDialog = true;

	public static boolean onExit = false;

	public static boolean exitAfterInterstitialAd = false;

	public static boolean exitNow = false;

	static boolean fullScreenRequested = false;
	static boolean interstitialRequested = false;
	static boolean customRequested = false;
	static boolean questionRequested = false;
	static boolean searchRequested = false;
	static boolean offersWallRequested = false;

	public static boolean openBarOnAppFirstRun = false;
	public static boolean openBarOnResume = false;
	public static boolean openBarOnExit = false;
	public static boolean closeBarOnAppFirstRun = false;
	public static boolean closeBarOnResume = false;
	public static boolean closeBarOnExit = false;
	
	public static boolean GarroroBrowserOpen = false;

	GarroroEvents events;

	/**
	 * Returns true when the active network is connected or connecting. When it is not, a toast
	 * appears only if showToast is true.
	 */
	boolean isOnline(boolean showToast) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		if (showToast) {
			Toast.makeText(context, "No Network Connection",
					Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	public View getHandle() {
		return handleView;
	}

	public View getContent() {
		return contentView;
	}

	/**
	 * Hides the handle and locks the drawer, so touches are no longer intercepted.
	 */
	public void deactivateDrawer() {
		hideHandler();
		mLocked = true;
	}

	public void addPrefixUrl(String prefix) {
		if ((prefix == null) || (prefix.equals("")))
			return;
		allowedPrefixes.add(prefix);
	}

	public int getWidthHandle() {
		// View.getWidth is 0 until the first layout pass.
		return handleView.getWidth();
	}

	public void enablePrefix(boolean enable) {
		prefixEnabled = enable;
	}

	public void isHandleClickable(boolean handleClick) {
		handleClickable = handleClick;
	}

	public void lock() {
		// While locked, onInterceptTouchEvent returns false and onTouchEvent consumes events
		// without acting on them.
		mLocked = true;
	}

	public void unlock() {
		mLocked = false;
	}

	public boolean isOpened() {
		return this.opened;
	}

	public boolean isMoving() {

		// True during a finger drag or while an animation is still posting frames.
		return this.dragging || this.animating;
	}

	public void setUrl(String barUrl) {
		// url is read when onFinishInflate builds the page address, and the constructor has
		// already run that. A null argument keeps the previous value.
		if (barUrl != null)
			url = barUrl;
	}

	public void setPrefix(String prefix) {
		if (prefix != null)
			urlPrefix = prefix;
	}

	/**
	 * Set alignment handler.
	 * 
	 * @param alignHandler
	 *            Use 0 for middle 1 for top and 2 for bottom
	 */
	public void setAlignHandler(int alignHandler) {
		// Takes effect on the next onLayout.
		handleAlign = alignHandler;
	}

	public void setHandlerDrawableOpen(Drawable drawable) {
		if (rightToLeft) {
			// In rightToLeft, the drawable is copied through its constant state, so the handle
			// does not share the caller's instance. Otherwise it is converted to a bitmap and
			// passed through ImageUtils.flipBitmap.
			openHandleDrawable = drawable.getConstantState().newDrawable();
		} else {
			openHandleDrawable = new BitmapDrawable(getResources(),
					ImageUtils.flipBitmap(ImageUtils.drawableToBitmap(drawable)));

		}
		// Shown immediately only when the drawer is already in the matching state and a network is
		// active.
		if (isOpened() && isOnline(false)) {
			handleView.setAlpha(handleAlpha);
			handleView.setImageDrawable(openHandleDrawable);
		}
	}

	public void setHandlerDrawableClose(Drawable drawable) {
		// Unlike the open variant, the rightToLeft case keeps the caller's drawable instance.
		if (rightToLeft) {
			closeHandleDrawable = drawable;
		} else {
			closeHandleDrawable = new BitmapDrawable(getResources(),
					ImageUtils.flipBitmap(ImageUtils.drawableToBitmap(drawable)));
		}
		if (!isOpened() && isOnline(false)) {
			handleView.setAlpha(handleAlpha);
			handleView.setImageDrawable(closeHandleDrawable);
		}
	}

	/**
	 * With the last argument true, startFling ignores the velocity and picks the end from opened
	 * alone: a closed drawer heads open and an open one heads closed.
	 */
	private void animateCloseFrom(int xEndCoord) {
		prepareDrag(xEndCoord);
		startFling(xEndCoord, this.animationSpeed, true);
	}

	/**
	 * Starts a drag by replacing the VelocityTracker. On a closed drawer it seeds acceleration and
	 * velocity and marks the drawer as animating without posting a frame; startFling does the
	 * posting later. On an open drawer it cancels any running animation. In both cases the handle
	 * is moved to handleLeft.
	 */
	private void prepareDrag(int handleLeft) {

		dragging = true;

		if (this.velocityTracker != null) {
			this.velocityTracker.recycle();
		}
		this.velocityTracker = VelocityTracker.obtain();
		if (!opened) {
			this.acceleration = this.animationSpeed;
			this.velocity = this.snapVelocity;
			moveHandle(handleLeft);

			this.animating = true;
			this.animationHandler.removeMessages(MSG_ANIMATE);
			// Sometimes we get here while a previous animation was still in
			// progress,
			// and the animating flag gets turned off by the previous animation.
			// If so, we need to turn it back on again.

			animationStartTime = SystemClock.uptimeMillis();
			nextFrameTime = (animationStartTime + 16L);
			this.animating = true;
		} else {
			if (this.animating) {
				this.animating = false;
				animationHandler.removeMessages(MSG_ANIMATE);
			}
			moveHandle(handleLeft);
		}
	}

	/**
	 * -10001 snaps the handle and strip to the open position and -10002 to the closed position.
	 * Any other value is a free drag that moves the handle alone.
	 */
	final void moveHandle(int handleLeft) {
		View handle = handleView;
		View swipeLine = swipeLineView;
		if (handleLeft == -10001) {
			if (rightToLeft) {
				// Open in rightToLeft: the handle's left edge goes to the WebView's right edge,
				// and the strip goes to the far right minus the handle width.
				handle.offsetLeftAndRight(webView.getWidth() - handle.getLeft());
				swipeLine
						.offsetLeftAndRight(getRight() - getLeft() - this.handleWidth - swipeLine.getLeft());
			} else {
				handle.offsetLeftAndRight(getWidth() - webView.getWidth()
						- handle.getWidth() - handle.getLeft());
				swipeLine.offsetLeftAndRight(0 - swipeLine.getLeft());
			}
			invalidate();
		} else if (handleLeft == -10002) {
			if (rightToLeft) {
				handle.offsetLeftAndRight(0 - handle.getLeft());
				swipeLine.offsetLeftAndRight(0 - swipeLine.getLeft());
			} else {
				handle.offsetLeftAndRight(getWidth() - handle.getWidth()
						- handle.getLeft());
				swipeLine
						.offsetLeftAndRight(getRight() - getLeft() - this.swipeWidth - swipeLine.getLeft());
			}
			invalidate();
		} else {

			// A free move shifts the handle by the difference, but a target outside the track
			// cancels the move. For example, in rightToLeft with a 330 px WebView, a target of 400
			// is ignored, while 200 moves the handle by 200 minus its current left.
			int delta = handleLeft - handle.getLeft();

			if (rightToLeft) {
				if ((handleLeft > webView.getWidth())
						|| (handleLeft < 0)) {
					delta = 0;
				}
			} else {
				if ((handleLeft < getWidth() - webView.getWidth()
						- handle.getWidth())
						|| (handleLeft > getWidth() - handle.getWidth())) {
					delta = 0;
				}
			}

			handle.offsetLeftAndRight(delta);

			Rect frame = handleRect;
			Rect region = invalidRect;
			if (this.swipeLineShown) {
				handle.getHitRect(frame);
			}
			region.set(frame);
			// The union covers the whole view, so invalidRect ends up as the full bounds.
			region.union(0, 0, getWidth(), getHeight());

			invalidate();
		}
	}

	/**
	 * Chooses the end the animation heads for and starts it. The first branch of each half pushes
	 * toward the open end when opened and toward the closed end when not. An initial velocity
	 * pointing against the chosen acceleration is reset to 0.
	 */
	private void startFling(float handleLeft, float velocityY,
			boolean forcedAttrClose) {

		position = handleLeft;
		velocity = velocityY;

		// Open and not forced, the drawer stays open unless the velocity passes snapVelocity
		// toward the closed side, or the handle has moved more than one handle width toward the
		// closed side and the velocity is past snapVelocity in the other sense.
		if (opened) {

			int freeMovement = getRight();
			int handleWidth = this.handleWidth;

			boolean negateVelocity;
			if (rightToLeft) {
				negateVelocity = velocityY < snapVelocity;
			} else {
				negateVelocity = velocityY > snapVelocity;
			}

			boolean negateTranslation;
			if (rightToLeft) {
				negateTranslation = freeMovement
						- (handleWidth + handleLeft) > handleWidth;
			} else {
				negateTranslation = handleLeft > handleWidth;
			}
			boolean negativeVelocity;
			if (rightToLeft) {
				negativeVelocity = velocityY < -snapVelocity;
			} else {
				negativeVelocity = velocityY > -snapVelocity;
			}
			if ((!forcedAttrClose) && ((!negateVelocity)) && ((!negateTranslation) || (!negativeVelocity))) {

				acceleration = (-this.animationSpeed);
				if (rightToLeft) {
					if (velocityY < 0.0F)
						this.velocity = 0;
				} else {
					if (velocityY > 0.0F) {
						this.velocity = 0;
					}
				}
			} else {
				acceleration = this.animationSpeed;
				if (rightToLeft) {
					if (velocityY > 0.0F) {
						this.velocity = 0;
					}
				} else {
					if (velocityY < 0.0F) {
						this.velocity = 0;
					}
				}
			}
		} else {

			boolean alwaysOpen;

			if (rightToLeft) {
				alwaysOpen = velocityY < snapVelocity;
			} else {
				alwaysOpen = velocityY > snapVelocity;
			}

			boolean onPage;
			if (rightToLeft) {
				// Closed and not forced, in rightToLeft at density 1 with width 480: a release at
				// x=150 with velocity 0 has onPage true and 0 < 200, so it heads back closed. A
				// release at x=300 with velocity 0 opens.
				onPage = handleLeft < getWidth() / 2;
			} else {
				onPage = handleLeft > getWidth() / 2;
			}
			boolean negativeVelocity;
			if (rightToLeft) {
				negativeVelocity = velocityY < -snapVelocity;
			} else {
				negativeVelocity = velocityY > -snapVelocity;
			}
			if ((!forcedAttrClose) && ((alwaysOpen) || ((onPage) && (negativeVelocity)))) {
				acceleration = this.animationSpeed;
				if (rightToLeft) {
					if (velocityY > 0.0F)
						this.velocity = 0;
				} else {
					if (velocityY < 0.0F) {
						this.velocity = 0;
					}
				}
			} else {
				acceleration = (-this.animationSpeed);
				if (rightToLeft) {
					if (velocityY < 0.0F)
						this.velocity = 0;
				} else {
					if (velocityY > 0.0F) {
						this.velocity = 0;
					}
				}
			}
		}

		// Clears any pending frame and posts the first one 16 ms ahead. Drag state ends here, and
		// the scroll listener is told the scroll has ended.
		animationStartTime = SystemClock.uptimeMillis();
		nextFrameTime = (animationStartTime + 16L);
		animating = true;
		animationHandler.removeMessages(MSG_ANIMATE);
		animationHandler.sendMessageAtTime(
				animationHandler.obtainMessage(MSG_ANIMATE), nextFrameTime);

		handleView.setPressed(false);
		dragging = false;

		if (scrollListener != null) {
			scrollListener.onScrollEnded();
		}

		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * With forcedAttrClose true, the passed velocity matters only through its sign. In rightToLeft
	 * at density 1 it is +2000, which is kept as the opening velocity.
	 */
	private void animateOpenFrom(int xStartCoord) {
		prepareDrag(xStartCoord);
		startFling(xStartCoord, -this.animationSpeed, true);
	}

	/**
	 * The what code of animation messages. DrawerHandler ignores any other code.
	 */
	static final int MSG_ANIMATE = 1000;

	/**
	 * Called by the constructor. It looks up the children by id and throws if the handle or
	 * content is missing, installs the click, open and close listeners (replacing any set
	 * earlier), configures the WebView and loads the bar page.
	 */
	@Override
	protected void onFinishInflate() {
		handleView = ((ImageView) findViewById(ID_HANDLE));
		if (isOnline(false)) {
			handleView.setImageDrawable(openHandleDrawable);
		}

		this.swipeLineView = findViewById(ID_SWIPE_LINE);

		if (handleView == null) {
			throw new IllegalArgumentException(
					"The handle attribute is must refer to an existing child.");
		} else {
			handleView.setOnClickListener(new HandleClickListener());
		}
		this.contentView = findViewById(ID_LINEAR_LAYOUT);

		if (this.contentView == null) {
			throw new IllegalArgumentException(
					"The content attribute is must refer to an existing child.");
		} else {
			// Content starts hidden. dispatchDraw paints it only while the drawer is moving or
			// open.
			this.contentView.setVisibility(View.GONE);

			setOnDrawerCloseListener(new CloseListener());

			setOnDrawerOpenListener(new OpenListener());
		}

		webView.setWebViewClient(new DrawerWebViewClient(this));
		

		webView.setWebChromeClient(new DrawerWebChromeClient(this));

		// WebView attributes
		webView.getSettings().setJavaScriptEnabled(true);

		// Exposes a JavaScriptInterface to the page under the name "Android".
		webView.addJavascriptInterface(new JavaScriptInterface(getContext(), webView), "Android");
		webView.getSettings().setDomStorageEnabled(true);
		// Application cache of 8 MB in the app's cache directory. The cache mode still asks for no
		// cached loads.
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
		webView.getSettings().setAppCachePath(
				context.getApplicationContext().getCacheDir()
						.getAbsolutePath());
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		String urlWithDir = (url == null ? DEFAULT_URL : url);

		// An address ending in "/" gets APP_ID, the SDK code and a dir query appended, so base/
		// becomes base/<APP_ID>/8?dir=ltr in rightToLeft and ?dir=rtl otherwise. Any other address
		// is used unchanged.
		urlWithDir += urlWithDir.endsWith("/") ? APP_ID + "/" + SDK_VERSION_CODE
				+ "?dir=" + (rightToLeft ? "ltr" : "rtl")
				: "";
		// end Attributes

		if (isOnline(false)) {
			webView.loadUrl(urlWithDir);
		}
		// The page view is tracked even when the load is skipped because no network is active.
		events.garroroTrackPageView(urlWithDir,
				webView.getSettings().getUserAgentString());

		webView.setInitialScale(0);
	}

	/**
	 * Prepares a bitmap of the content for dispatchDraw to use while moving, then hides the real
	 * view. Nothing is done while an animation runs.
	 */
	void prepareContentCache() {
		if (this.animating)
			return;

		View content = this.contentView;

		// Content that requested a layout is measured to the full width minus the handle and
		// placed at x=0 in rightToLeft, or just right of the handle otherwise.
		if (content.isLayoutRequested()) {

			int widthItem = handleView.getWidth();

			content.measure(
					MeasureSpec.makeMeasureSpec(getRight() - getLeft()
							- widthItem, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getBottom() - getTop(),
							MeasureSpec.EXACTLY));
			if (rightToLeft)
				content.layout(0, 0, 0
						+ content.getMeasuredWidth(),
						content.getMeasuredHeight());
			else {
				content.layout(widthItem, 0, widthItem
						+ content.getMeasuredWidth(),
						content.getMeasuredHeight());
			}
		}

		content.getViewTreeObserver().dispatchOnPreDraw();
		content.buildDrawingCache();
		content.setVisibility(View.GONE);
	}

	/**
	 * Skipped while dragging, so a layout pass cannot snap the handle back under the finger.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (dragging)
			return;

		int width = right - left;
		int height = bottom - top;

		View handle = handleView;
		int measuredHandleWidth = handleView.getMeasuredWidth();
		int measuredHandleHeight = handleView.getMeasuredHeight();

		View content = this.contentView;

		// Handle is vertically centered unless aligned otherwise
		int handleTop = (height - measuredHandleHeight) / 2;
		int handleLeft;

		if (rightToLeft) {
			if (opened) {
				handleLeft = webView.getWidth();
			} else {
				handleLeft = 0;
			}
			content.layout(0, 0, content.getMeasuredWidth(),
					content.getMeasuredHeight());
		} else {
			// Example with the panel on the right: width 480, WebView 220, handle 40 gives
			// handleLeft 220 when open and 440 when closed.
			handleLeft = opened ? width - webView.getWidth() - measuredHandleWidth
					: width - measuredHandleWidth;
			content.layout(width - webView.getWidth(), 0, width, height);
		}

		if (handleAlign != 0) {
			if (handleAlign == 1) {
				handleTop = 0;
			} else if (handleAlign == 2) {
				// Doubling the centred offset gives height minus handle height, the bottom. For
				// example, height 800 and handle 100: 350 becomes 700.
				handleTop += handleTop;
			}
		}

		handle.layout(handleLeft, handleTop, handleLeft + measuredHandleWidth,
				measuredHandleHeight + handleTop);
		this.handleHeight = handle.getHeight();
		this.handleWidth = handle.getWidth();

		View swipeLine = swipeLineView;
		// The strip spans the full height. In rightToLeft it starts at the handle's left edge;
		// otherwise it ends at the handle's right edge.
		if (rightToLeft) {
			swipeLine.layout(handleLeft, 0, this.swipeWidth + handleLeft, height);
		} else {
			swipeLine.layout(handleLeft + measuredHandleWidth - this.swipeWidth, 0,
					handleLeft + measuredHandleWidth, height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		// Both dimensions must be bounded, because the drawer takes exactly the sizes it is
		// offered.
		if ((widthMode == MeasureSpec.UNSPECIFIED) || (heightMode == MeasureSpec.UNSPECIFIED))
			throw new RuntimeException(
					"SlidingDrawer cannot have UNSPECIFIED dimensions");

		measureChild(handleView, widthMeasureSpec, heightMeasureSpec);
		measureChild(swipeLineView, widthMeasureSpec, heightMeasureSpec);
		measureChild(contentView, widthMeasureSpec, heightMeasureSpec);

		int contentWidth = webView.getMeasuredWidth();
		// Re-measures the content exactly to the WebView's measured width and the full height, so
		// the panel is as wide as the WebView.
		contentView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));

		setMeasuredDimension(widthSize, heightSize);
	}

	/**
	 * Draws the handle and strip first, then the content over them. While moving, the content is
	 * painted relative to the handle and again relative to the strip, from the cached bitmap when
	 * there is one and as a translated live child otherwise. When idle it is drawn only if the
	 * drawer is open.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		final long drawingTime = getDrawingTime();
		final View handle = handleView;
		View swipeLine = swipeLineView;
		if (this.handleShown)
			drawChild(canvas, handle, drawingTime);
		if (this.swipeLineShown) {
			drawChild(canvas, swipeLine, drawingTime);
		}
		if ((dragging) || (this.animating)) {

			final Bitmap cache = contentView.getDrawingCache();

			if (cache != null) {
				// Content

				canvas.drawBitmap(
						cache,
						rightToLeft ? handle.getLeft()
								- webView.getWidth() : handle
								.getRight(), 0, null);
				canvas.drawBitmap(
						cache,
						(rightToLeft ? swipeLine
								.getLeft() - cache.getWidth() : swipeLine.getLeft()
								+ swipeLine.getWidth()), 0, null);
			} else {
				canvas.save();
				if (rightToLeft) {
					canvas.translate(handle.getLeft() - webView.getWidth(), 0);
					drawChild(canvas, this.contentView, drawingTime);
					canvas.restore();
					canvas.save();
					canvas.translate(swipeLine.getLeft()
							- this.contentView.getMeasuredWidth(), 0);
				} else {
					canvas.translate(
							handle.getLeft()
									- (getWidth() - webView.getWidth()
											- handle.getWidth()), 0);
					drawChild(canvas, this.contentView, drawingTime);
					canvas.restore();
					canvas.save();
					canvas.translate(
							swipeLine.getLeft()
									- (getWidth() - webView.getWidth() - swipeLine
											.getWidth()), 0);
				}

				drawChild(canvas, this.contentView, drawingTime);
				canvas.restore();
			}

			// Keeps requesting frames for as long as dragging or animating is set.
			invalidate();
		} else if (opened) {
			drawChild(canvas, this.contentView, drawingTime);

		}
	}

	/**
	 * Claims the gesture when the touch lands on the handle or strip, or when a drag is already
	 * running. ACTION_DOWN starts the drag, builds the content cache and seeds the tracker.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (mLocked)
			return false;

		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();

		final Rect frame = handleRect;
		Rect swipeLineRect = new Rect(handleRect);
		final View handle = handleView;
		View swipeLine = swipeLineView;

		if (handleShown) {
			handle.getHitRect(frame);
		}
		if (this.swipeLineShown) {
			swipeLine.getHitRect(swipeLineRect);
		}
		// Touches outside both hit rectangles pass through to the children unless a drag is in
		// progress.
		if ((!dragging)
				&& (!frame.contains((int) x, (int) y))
				&& (!swipeLineRect.contains((int) x, (int) y))) {
			return false;
		}

		if (action == MotionEvent.ACTION_DOWN) {
			dragging = true;
			handle.setPressed(true);
			if (swipeLineShown) {
				swipeLine.setPressed(true);
			}

			prepareContentCache();

			if (scrollListener != null) {
				scrollListener.onScrollStarted();
			}

			final int handleLeft = handleView.getLeft();

			if (rightToLeft) {
				downOffset = ((int) x - handleLeft);
			} else {
				downOffset = (handleLeft - (int) x);
			}
			// With downOffset at 0, ACTION_MOVE puts the handle's left edge at the finger's x.
			downOffset = 0;

			prepareDrag(handleLeft);

			velocityTracker.addMovement(ev);
		}

		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLocked)
			return true;

		if (dragging) {
			velocityTracker.addMovement(ev);

			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				int movePos = (int) ev.getX() - downOffset;
				moveHandle(movePos);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				VelocityTracker velocityTracker = this.velocityTracker;
				// Velocities are in pixels per maxVelocityUnits milliseconds, so at density 2 they
				// are per 2000 ms.
				velocityTracker.computeCurrentVelocity(this.maxVelocityUnits);

				float yVelocity = velocityTracker.getYVelocity();
				float xVelocity = velocityTracker.getXVelocity();

				// The sign comes from the horizontal velocity. The vertical part is made
				// non-negative and bounded by flingMinVelocity before both are combined with
				// hypot. For example, x = -300 and y = 100 give about -316.
				boolean negative = xVelocity < 0.0F;

				if (yVelocity < 0.0F) {
					yVelocity = -yVelocity;
				}

				if (rightToLeft) {
					if (yVelocity < this.flingMinVelocity)
						yVelocity = this.flingMinVelocity;
				} else {
					if (yVelocity > this.flingMinVelocity)
						yVelocity = this.flingMinVelocity;
				}

				float velocity = (float) Math
						.hypot(xVelocity, yVelocity);

				if (negative) {
					velocity = -velocity;
				}

				int handleTop = handleView.getTop();
				int handleLeft = handleView.getLeft();
				int handleBottom = handleView.getBottom();
				int handleRight = handleView.getRight();

				// A combined speed below flingThreshold (100 at density 1) counts as a tap.
				if (Math.abs(velocity) < this.flingThreshold) {
					// Slow release counts as a tap on the handle
					if (handleClickable) {
						playSoundEffect(SoundEffectConstants.CLICK);
						if (opened) {
							animateCloseFrom(handleLeft);
						} else {
							animateOpenFrom(handleLeft);
						}
					} else {
						startFling(handleLeft, velocity, false);
					}
				} else {
					startFling(handleLeft, velocity, false);
				}
				break;

			default:
				break;
			}
		}
		// Returning true while dragging or animating keeps later events of the gesture coming to
		// this view.
		return (dragging) || (this.animating)
				|| (super.onTouchEvent(ev));
	}

	/**
	 * Callback invoked when the handle is clicked to toggle the drawer
	 */
	private class HandleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (contentView.getVisibility() == View.GONE) {
				open();
			} else {
				close();

			}

		}
	};

	/**
	 * Lets an external button set through setButtonHandlerSliding toggle the drawer the same way
	 * the handle does.
	 */
	class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (contentView.getVisibility() == View.GONE) {
				open();
			} else {
				close();

			}

		}
	};

	/**
	 * Each show method calls the named page function and sets the matching static request flag,
	 * but only when a network is active.
	 */
	public void showFullScreen() {

		if (isOnline(false)) {
			webView.loadUrl("javascript:showFullScreen();");
			fullScreenRequested = true;
		}
	}

	public void showInterstitial() {

		if (isOnline(false)) {
			webView.loadUrl("javascript:showInterstitial();");
			interstitialRequested = true;
		}
	}

	public void showCustom() {

		if (isOnline(false)) {
			webView.loadUrl("javascript:showCustom();");
			customRequested = true;
		}
	}

	public void showQuestion() {

		// Loads and sets the flag regardless of connectivity.
		webView.loadUrl("javascript:showQuestion();");
		questionRequested = true;
	}

	public void showSearchPage() {

		if (isOnline(false)) {
			webView.loadUrl("javascript:showSearchPage();");
			searchRequested = true;
		}
	}

	public void showOffersWall() {

		if (isOnline(false)) {
			webView.loadUrl("javascript:showOffersWall();");
			offersWallRequested = true;
		}
	}

	/**
	 * Callback invoked when the drawer is opened.
	 * 
	 */
	class OpenListener implements OnDrawerOpenListener {

		@Override
		public void onDrawerOpened() {

			if (handleShown) {
				if (isOnline(false)) {
					ImageView handle = handleView;
					handle.setAlpha(0);
					handle.setVisibility(View.GONE);
					handle.invalidate();
				}
			}

			if (isOpened()) {
				handleView.setImageDrawable(closeHandleDrawable);
			} else {
				handleView.setImageDrawable(closeHandleDrawable);
			}
		}
	}

	/**
	 * Callback invoked when the drawer is closed.
	 * 
	 */
	class CloseListener implements OnDrawerCloseListener {

		@Override
		public void onDrawerClosed() {

			if (isOpened()) {
				handleView.setImageDrawable(closeHandleDrawable);
			} else {
				handleView.setImageDrawable(openHandleDrawable);
			}
		}
	}

	/**
	 * Created with the default constructor, so its messages run on the thread that built the
	 * drawer.
	 */
	private class DrawerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ANIMATE) {
				doAnimation();
			}
		}
	}

	// Advances the running animation by one frame
	private void doAnimation() {
		// Each frame integrates from the previous one: position += v·t + ½·a·t² and v += a·t, with
		// t measured since the last frame. In rightToLeft at density 1, starting at 0 with v = a =
		// 2000, the first 16 ms frame reaches 32.256 with v = 2032. Crossing an end stops the
		// motion and calls collapse or expand.
		if (animating) {
			long now = SystemClock.uptimeMillis();
			float time = (now - animationStartTime) / 1000.0F;
			float position = this.position;
			float velocity = this.velocity;
			float acceleration = this.acceleration;
			this.position = position + velocity * time + 0.5F * acceleration * time * time;
			this.velocity = time * acceleration + velocity;
			animationStartTime = now;
			if (rightToLeft) {
				if (this.position < 0.0F) {
					animating = false;
					collapse();
				} else if (this.position >= webView.getWidth() - 1) {
					animating = false;
					expand();
				} else {
					moveHandle((int) this.position);
					// Frames are scheduled on a fixed 16 ms grid, but the physics uses the real
					// elapsed time, so late frames still move the right distance.
					nextFrameTime += 16L;
					animationHandler.sendMessageAtTime(
							animationHandler.obtainMessage(MSG_ANIMATE),
							nextFrameTime);
				}
			} else if (this.position >= getWidth() - handleView.getWidth() - 1) {
				animating = false;
				collapse();
			} else if (this.position < getWidth() - webView.getWidth() - handleView.getWidth()) {
				animating = false;
				expand();
			} else {
				moveHandle((int) this.position);
				nextFrameTime += 16L;
				animationHandler.sendMessageAtTime(
						animationHandler.obtainMessage(MSG_ANIMATE),
						nextFrameTime);
			}
		}
	}

	public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
		this.openListener = listener;
	}

	public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
		this.closeListener = listener;
	}

	public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
		this.scrollListener = listener;
	}

	final Handler animationHandler = new DrawerHandler();

	@Override
	public LayoutParams getLayoutParams() {
		return super.getLayoutParams();
	}

	/**
	 * Snaps to the closed position, hides the content and drops its cache. The listener and the
	 * page's barClosed() run only when the drawer was open, while the tracking event is sent on
	 * every call.
	 */
	final void collapse() {
		
		events.garroroTrackEvent("Bar_Closed", "clicked");

		moveHandle(-10002);

		contentView.setVisibility(View.GONE);

		contentView.destroyDrawingCache();

		if (opened) {
			opened = false;
			if (closeListener != null) {
				closeListener.onDrawerClosed();
			}
			webView.loadUrl("javascript:barClosed();");
		}
	}

	/**
	 * Mirror of collapse. The listener and barOpened() fire only on a real closed-to-open change.
	 */
	final void expand() {
		
		events.garroroTrackEvent("Bar_Exposed", "clicked");
		moveHandle(-10001);
		contentView.setVisibility(View.VISIBLE);


		if (!opened) {
			opened = true;

			if (openListener != null) {
				openListener.onDrawerOpened();
			}
			webView.loadUrl("javascript:barOpened();");
		}
	}

	public void setButtonHandlerSliding(View vButton) {
		buttonView = vButton;
		if (buttonView != null) {
			buttonView.setOnClickListener(new ButtonClickListener());
		}
	}

	public interface OnDrawerOpenListener {
		void onDrawerOpened();
	}

	public interface OnDrawerCloseListener {
		void onDrawerClosed();
	}

	public interface OnDrawerScrollListener {
		void onScrollStarted();

		void onScrollEnded();
	}

	public interface OnChangeHandle {
		void onChangeHandle(int tag);
	};

	/**
	 * Animated toggle. Because animateOpenFrom and animateCloseFrom both pick the end from opened,
	 * each branch reaches the opposite state.
	 */
	public void animateToggle() {
		if (!opened) {
			animateOpen();
		} else {
			animateClose();
		}
	}

	/**
	 * The scroll listener's start and end both fire before the animation has finished.
	 */
	public void animateOpen() {
		prepareContentCache();
		OnDrawerScrollListener scrollListener = this.scrollListener;
		if (scrollListener != null)
			scrollListener.onScrollStarted();
		animateOpenFrom(handleView.getLeft());

		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);

		if (scrollListener != null)
			scrollListener.onScrollEnded();
	}

	public void animateClose() {
		prepareContentCache();
		OnDrawerScrollListener scrollListener = this.scrollListener;
		if (scrollListener != null)
			scrollListener.onScrollStarted();
		animateCloseFrom(handleView.getLeft());

		if (scrollListener != null)
			scrollListener.onScrollEnded();
	}

	/**
	 * Instant toggle with no animation, followed by a redraw and relayout so onLayout places the
	 * handle for the new state.
	 */
	public void toggle() {
		if (!opened) {
			expand();
		} else {
			collapse();
		}
		invalidate();
		requestLayout();
	}

	public void open() {
		expand();
		invalidate();
		requestLayout();

		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	public void close() {
		collapse();
		invalidate();
		requestLayout();
	}

	/**
	 * Show handler if is killed
	 */
	public void showHandler() {
		// Does nothing when handleShown is false. The overload with an alpha also stores that
		// alpha for later calls.
		if (handleShown) {
			ImageView handlerImage = handleView;
			handlerImage.setVisibility(View.VISIBLE);
			handlerImage.setAlpha(handleAlpha);
			handlerImage.invalidate();
		}

	}

	public void showHandler(int alpha) {
		if (handleShown) {
			handleAlpha = alpha;
			ImageView handlerImage = handleView;
			handlerImage.setVisibility(View.VISIBLE);
			handlerImage.setAlpha(handleAlpha);
			handlerImage.invalidate();
		}

	}

	/**
	 * Hide handler if is showed
	 */
	public void hideHandler() {
		ImageView handlerImage = handleView;
		handlerImage.setAlpha(0);
		handlerImage.setVisibility(View.INVISIBLE);
		invalidate();
	}

	public boolean isShowHandler() {
		return handleShown;
	}

	public void setShowHandler(boolean show) {
		// Controls whether the handle is drawn and hit-tested, and whether showHandler acts.
		handleShown = show;

	}

	/**
	 * The first call after construction clears isFirstRun and leaves the flags armed. With neither
	 * resume flag set, later calls alternate: the second resume notifies the page and disarms
	 * allowOnResume, the third is skipped and rearms it, and the fourth notifies again.
	 */
	public void onResume() {
		GarroroBrowserOpen = false;

		if (allowOnResume && isOnline(false) && notInDialog && !isFirstRun) {
			webView.loadUrl("javascript:appGotFocus();");
			if (openBarOnResume) {
				expand();
			} else if (closeBarOnResume) {
				collapse();
			} else {
				allowOnResume = false;
			}
		} else {
			allowOnResume = true;
		}

		if (isFirstRun) {
			isFirstRun = false;
		}
	}

	/**
	 * Back first navigates the open WebView's history, then closes an open drawer. On a closed
	 * drawer it either asks the page to handle exit or finishes the activity.
	 */
	public void onBackPressed(Activity activity) {
		// For 1 ad/session
		if (MultiDirectionSlidingDrawer.exitAfterInterstitialAd) {

			// If this block has already finished the activity, isFinishing() is true later on, so
			// a closed drawer goes straight to the finishing branch.
			if (Garroro.firstContext == context) {
				Garroro.firstContext = null;
			}
			activity.finish();
		}
		
		if (isOpened() && webView.canGoBack()) {

			webView.loadUrl("javascript:goBackClicked();");
			
			webView.setInitialScale(0);
			webView.goBack();
		} else if (isOpened()) {

			close();

		} else {

			mActivity = activity;

			// The page's onExit is called when onExit is armed, a network is active and this
			// drawer belongs to the first activity. onExit is disarmed afterwards so that the next
			// back press finishes.
			if (isOnline(false) && !activity.isFinishing() && onExit
					&& firstActivity) {

				if (MultiDirectionSlidingDrawer.openBarOnExit) {
					expand();
				}

				if (MultiDirectionSlidingDrawer.closeBarOnExit) {
					collapse();
				}

				exitNow = true;
				webView.loadUrl("javascript:onExit();");
				onExit = false;
			} else {
				if (Garroro.firstContext == context){
					Garroro.firstContext = null;
				}
				// Clearing allowOnResume skips page notification on the next onResume.
				allowOnResume = false;
				mActivity = null;
				activity.finish();
			}

		}
	}

}
