/*
 * Hosts the app's sounds and about pages, shows banner and interstitial ads, prompts for a rating,
 * and runs permission requests for callers. setUpLayout runs on create and on every configuration
 * change. It uses the tab view's presence in the inflated layout to choose between a tabbed
 * ViewPager2 and two fixed fragment holders. loadInterstitial stores a loaded ad in
 * interstitialAd, and maybeLoadInterstitial, triggered by tab and page selection, shows it and
 * clears the field. Permission requests store a listener in a field and run it once the result
 * arrives through onRequestPermissionsResult (code 1) or onActivityResult (code 2).
 */
package sounds.robin.com.soundsfw3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import adapters.MainPagerAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.robinvanrodeman.robot.R;

import config.InterstitialPolicy;
import app.config.RemoteConfigHolder;

import kotlin.jvm.internal.Intrinsics;

import app.fragments.AboutFragment;
import app.fragments.SoundsFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import settings.AppSettings;

import sounds.robin.com.soundsfw3.views.SoundTabLayout;

public final class MainActivity extends AppCompatActivity {
   public static final Companion Companion = new Companion();
   public static final int MAX_ITEMS = 8;
   /**
    * These four lazies look up views in whatever content view is current when a getter first runs,
    * so no getter may be called before setContentView. onConfigurationChanged replaces them so
    * that lookups hit the new layout.
    */
   private Lazy tabLayout;
   private Lazy viewPager;
   private Lazy bannerAd;
   private Lazy coordinatorLayout;
   private MainPagerAdapter pagerAdapter;
   /**
    * Callbacks stored by requestExternalStorage and requestWriteSettings for the matching result
    * handlers. A new request overwrites the previous listener.
    */
   private DialogInterface.OnClickListener storagePermissionListener;
   private DialogInterface.OnClickListener settingsPermissionListener;
   /**
    * True between onResume and onPause, and read through getResumed.
    */
   private boolean resumed;
   /**
    * A loaded interstitial not yet shown. The load success callback sets it, and it is cleared as
    * soon as the ad is shown, so each ad is shown at most once.
    */
   private InterstitialAd interstitialAd;
   private final RemoteConfigHolder remoteConfig;
   private final String tag;

   /**
    * The OK button of the storage rationale dialog. Request code 1 routes the result to
    * onRequestPermissionsResult.
    */
   private static final void onStoragePermissionDialogOk(MainActivity activity, DialogInterface dialog, int which) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
   }

   /**
    * Each of these getters resolves its lazy and fails with an exception if the id is absent from
    * the current layout.
    */
   private final SoundTabLayout getTabLayout() {
      Object value = tabLayout.getValue();
      Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
      return (SoundTabLayout)value;
   }

   private final ViewPager2 getViewPager() {
      Object value = viewPager.getValue();
      Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
      return (ViewPager2)value;
   }

   private final AdManagerAdView getBannerAd() {
      Object value = bannerAd.getValue();
      Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
      return (AdManagerAdView)value;
   }

   private final CoordinatorLayout getCoordinatorLayout() {
      Object value = coordinatorLayout.getValue();
      Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
      return (CoordinatorLayout)value;
   }

   /**
    * Called only on the fixed-holder path, from setupFragments.
    */
   private final void hideMoreSounds() {
      this.findViewById(R.id.lin_more_sounds).setVisibility(View.GONE);
   }

   private final void setUpLayout() {
      this.setContentView(R.layout.activity_main);
      // With no tab view in the layout, both fragments are placed in their own holders. Otherwise
      // the pager and tabs are wired up.
      if (this.findViewById(R.id.tabs) == null) {
         this.setupFragments();
      } else {
         this.setupTabs();
      }

   }

   /**
    * When AppSettings forbids interstitials, nothing loads and neither callback is called. On
    * success the ad is stored in interstitialAd before onLoaded runs, so the callback can read the
    * field. On failure only onFailed runs, and the field is left as it was.
    */
   private final void loadInterstitial(Function1 onLoaded, Function0 onFailed) {
      Context applicationContext = this.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
      if (AppSettings.Companion.getInstance(applicationContext).canShowInterstitial()) {
         AdRequest request = (new AdRequest.Builder()).build();
         Intrinsics.checkNotNullExpressionValue(request, "build(...)");
         InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
               Intrinsics.checkNotNullParameter(loadAdError, "p0");
               super.onAdFailedToLoad(loadAdError);
               onFailed.invoke();
            }

            public void onAdLoaded(InterstitialAd ad) {
               Intrinsics.checkNotNullParameter(ad, "ad");
               super.onAdLoaded(ad);
               interstitialAd = ad;
               onLoaded.invoke(ad);
            }
         });
      }
   }

   private final void setupTabs() {
      this.setupViewPager();
   }

   private final void setupFragments() {
      // replace, rather than add, swaps each holder's content for a new instance, so repeating
      // this after a configuration change does not stack fragments.
      this.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder_sounds, new SoundsFragment()).replace(R.id.fragment_holder_about, new AboutFragment()).commit();
      this.hideMoreSounds();
   }

   /**
    * The adapter is bound to this activity's FragmentManager and lifecycle, and TabLayoutMediator
    * keeps tabs and pages in step.
    */
   private final void setupViewPager() {
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");
      Lifecycle lifecycle = this.getLifecycle();
      Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
      this.pagerAdapter = new MainPagerAdapter(fragmentManager, lifecycle);
      this.getViewPager().setAdapter(this.pagerAdapter);
      (new TabLayoutMediator(this.getTabLayout(), this.getViewPager(), (tab, i) -> {
         Intrinsics.checkNotNullParameter(tab, "tab");
         // Tab 0 gets the sounds title, and every other index gets the about title. With two
         // pages, i=1 reads as about.
         tab.setText(MainActivity.this.getString(i == 0 ? R.string.drawer_item_sounds : R.string.drawer_item_about));
      })).attach();
      // Every tab selection asks for an interstitial and allows a new load if none is held.
      this.getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            Intrinsics.checkNotNullParameter(tab, "tab");
            MainActivity.this.maybeLoadInterstitial(true);
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {
            Intrinsics.checkNotNullParameter(tab, "tab");
         }

         @Override
         public void onTabReselected(TabLayout.Tab tab) {
            Intrinsics.checkNotNullParameter(tab, "tab");
         }
      });
      ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageSelected(int position) {
            // Acts only for positions above 0, and only while the pager's current item differs
            // from the reported position. A selection of page 0 never requests an ad here.
            if (MainActivity.this.getViewPager().getCurrentItem() != position && position > 0) {
               MainActivity.this.maybeLoadInterstitial(true);
            }

         }
      };
      this.getViewPager().registerOnPageChangeCallback(pageChangeCallback);
   }

   private final void requestReview() {
      this.startReviewFlow();
   }

   private final void startReviewFlow() {
      ReviewManager reviewManager = ReviewManagerFactory.create(this.getApplicationContext());
      Intrinsics.checkNotNullExpressionValue(reviewManager, "create(...)");
      Task reviewFlow = reviewManager.requestReviewFlow();
      Intrinsics.checkNotNullExpressionValue(reviewFlow, "requestReviewFlow(...)");
      // A failed review flow falls back to the store page. A successful one passes its result to
      // OnReviewRequested, which holds the review manager and this activity.
      reviewFlow.addOnFailureListener(exception -> onReviewFailure(exception));
      Function1 callback = new OnReviewRequested(reviewManager, this);
      reviewFlow.addOnSuccessListener(request -> onReviewComplete(callback, request));
   }

   private final void onReviewFailure(Exception exception) {
      exception.printStackTrace();
      openPlayStore();
   }

   /**
    * Passes the review flow's result object unchanged to the OnReviewRequested callback.
    */
   private final void onReviewComplete(Function1 callback, Object reviewInfo) {
      callback.invoke(reviewInfo);
   }

   private final void showRatingSnackbar() {
      // LENGTH_INDEFINITE keeps the prompt up until it is dismissed. onResume shows it again each
      // time a rating is still due.
      final Snackbar snackbar = Snackbar.make(this.getCoordinatorLayout(), this.getString(R.string.rating_description), Snackbar.LENGTH_INDEFINITE);
      Intrinsics.checkNotNullExpressionValue(snackbar, "make(...)");
      // The action starts the review flow, then dismisses the same snackbar.
      snackbar.setAction(this.getString(R.string.rating_description_action), view -> {
         requestReview();
         snackbar.dismiss();
      });
      snackbar.show();
   }

   /**
    * Same two-step lookup as the about page: the market scheme first, then the web listing for
    * this package if no store app handles it.
    */
   private final void openPlayStore() {
      String appPackageName = this.getPackageName();

      try {
         this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
      } catch (ActivityNotFoundException e) {
         this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
      }

   }

   /**
    * Opens the URL from the app_promo_url extra as a browsable VIEW intent. The extra is removed
    * from the activity's own intent first, so later reads of that intent no longer carry the URL.
    * Any exception while starting the activity is ignored, leaving the user on this screen.
    */
   private final void handlePromoIntent(Bundle bundle) {
      if (bundle != null && bundle.containsKey("app_promo_url")) {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bundle.getString("app_promo_url")));
         intent.addCategory(Intent.CATEGORY_BROWSABLE);

         try {
            this.getIntent().removeExtra("app_promo_url");
            this.startActivity(intent);
         } catch (Exception e) {
         }
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 2: write settings screen; the listener runs only if writing was allowed there
      if (requestCode == 2 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this))) {
         DialogInterface.OnClickListener listener = this.settingsPermissionListener;
         if (listener != null) {
            listener.onClick(null, 0);
         }
      }

   }

   /**
    * Returns true between onResume and onPause.
    */
   public final boolean getResumed() {
      return this.resumed;
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      Intrinsics.checkNotNullParameter(newConfig, "newConfig");
      super.onConfigurationChanged(newConfig);
      // The new content view holds new views, so the view getters must look them up again.
      this.tabLayout = LazyKt.lazy(() -> this.findViewById(R.id.tabs));
      this.viewPager = LazyKt.lazy(() -> this.findViewById(R.id.viewpager));
      this.bannerAd = LazyKt.lazy(() -> this.findViewById(R.id.banner));
      this.coordinatorLayout = LazyKt.lazy(() -> this.findViewById(R.id.coordinator));
      // setUpLayout inflates a new content view and sets up fragments or tabs again for the new
      // configuration. It must run after the lazies are replaced, because setupTabs reads the
      // pager and tabs through them.
      this.setUpLayout();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The launch is recorded with AppSettings before any layout or ad work.
      AppSettings.Companion.getInstance(this).onLaunch();
      this.setUpLayout();
      // The remote preload value is cast to int and given to InterstitialPolicy. When it approves,
      // the ad is loaded early with callbacks that only log, and it then waits in interstitialAd
      // until maybeLoadInterstitial shows it.
      if (InterstitialPolicy.INSTANCE.shouldLoad((int)this.remoteConfig.getPreloadInterstitialAdValue())) {
         this.loadInterstitial((new Function1() {
            public final void onLoaded(InterstitialAd it) {
               Intrinsics.checkNotNullParameter(it, "it");
               Log.d(MainActivity.this.tag, "Loaded interstitial");
            }

            @Override
            public Object invoke(Object o) {
               onLoaded((InterstitialAd)o);
               return Unit.INSTANCE;
            }
         }), (new Function0() {
            public final void onFailed() {
               Log.d(MainActivity.this.tag, "Failed to load interstitial");
            }

            @Override
            public Object invoke() {
               onFailed();
               return Unit.INSTANCE;
            }
         }));
      }

      // Runs last, so the layout and any preload start before the user may be sent to the promo
      // URL.
      this.handlePromoIntent(this.getIntent().getExtras());
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      Intrinsics.checkNotNullParameter(permissions, "permissions");
      Intrinsics.checkNotNullParameter(grantResults, "grantResults");
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Request code 1: external storage permission
      if (requestCode == 1) {
         boolean allGranted = grantResults.length > 0;

         // An empty grantResults array (an interrupted request) or any denial skips the listener
         // without other feedback.
         for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
               allGranted = false;
               break;
            }
         }

         if (allGranted) {
            DialogInterface.OnClickListener listener = this.storagePermissionListener;
            if (listener != null) {
                  listener.onClick(null, 0);
            }
         }
      }

   }

   @Override
   protected void onPause() {
      // Cleared here so that getResumed reports false while the activity is not in the foreground.
      super.onPause();
      this.resumed = false;
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.resumed = true;
      Context applicationContext = this.getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
      // The rating prompt takes priority: while it is due, the banner stays hidden and no banner
      // request is made.
      if (AppSettings.Companion.getInstance(applicationContext).shouldShowRating()) {
         this.getBannerAd().setVisibility(View.GONE);
         this.showRatingSnackbar();
      } else {
         applicationContext = this.getApplicationContext();
         Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
         if (AppSettings.Companion.getInstance(applicationContext).canShowBanner()) {
            this.getBannerAd().setVisibility(View.VISIBLE);
            // A new banner request is made on every resume while banners are allowed.
            AdManagerAdRequest bannerRequest = (new AdManagerAdRequest.Builder()).build();
            this.getBannerAd().loadAd(bannerRequest);
            Log.d(this.tag, "trying to load banner");
         } else {
            this.getBannerAd().setVisibility(View.GONE);
         }
      }

   }

   /**
    * Builds a plain-text ACTION_SEND with the app name as subject and a store link for this
    * package in the body. Any exception, such as no activity to handle it, is ignored, so a failed
    * share does nothing visible.
    */
   public final void shareApp() {
      try {
         Intent shareIntent = new Intent();
         shareIntent.setAction(Intent.ACTION_SEND);
         shareIntent.setType("text/plain");
         shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
         shareIntent.putExtra(Intent.EXTRA_TEXT, "Sent with " + this.getString(R.string.app_name) + ", you can download it at https://play.google.com/store/apps/details?id=" + this.getPackageName());
         this.startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share)));
      } catch (Exception e) {
      }

   }

   public final void maybeLoadInterstitial(boolean allowLoad) {
      // There are two paths. With nothing held, a load starts and the ad is shown from its success
      // callback. With an ad already held, it is shown at once. If loadInterstitial declines to
      // load, nothing is shown. A shown ad is let go, as each ad shows only once.
      if (this.interstitialAd == null && allowLoad) {
         this.loadInterstitial((new Function1() {
            public final void onLoaded(InterstitialAd it) {
               Intrinsics.checkNotNullParameter(it, "it");
               // Reads the field that loadInterstitial has just set, rather than the parameter,
               // and clears it once shown.
               InterstitialAd loadedAd = interstitialAd;
               if (loadedAd != null) {
                  loadedAd.show(MainActivity.this);
                  interstitialAd = null;
               }

            }

            @Override
            public Object invoke(Object o) {
               onLoaded((InterstitialAd)o);
               return Unit.INSTANCE;
            }
         }), OnInterstitialFailed.INSTANCE);
      }

      // The load above is asynchronous, so right after starting one the field is still null and
      // this block skips. It only fires when an ad was already held, for example one preloaded in
      // onCreate.
      InterstitialAd ad = this.interstitialAd;
      if (ad != null) {
         ad.show(this);
         this.interstitialAd = null;
      }

   }

   /**
    * On API 23 and above this opens the system write-settings screen for this package, with
    * request code 2, and onActivityResult checks the outcome. Below 23 it makes a runtime request
    * with code 2. The listener is stored first so the result path can find it.
    */
   public final void requestWriteSettings(DialogInterface.OnClickListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.settingsPermissionListener = listener;
      // A granted check skips all prompting and runs the listener at once. The listener always
      // gets a null dialog and which 0, so it must not touch the dialog.
      if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") != PackageManager.PERMISSION_GRANTED) {
         boolean needsPermission = false;
         // From API 23 WRITE_SETTINGS is a special permission, so Settings.System.canWrite decides
         // whether writing is allowed.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needsPermission = !Settings.System.canWrite(this);
         } else {
            needsPermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") != PackageManager.PERMISSION_GRANTED;
         }

         if (needsPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               String packageUri = "package:" + this.getPackageName();
               Intent intent = (new Intent("android.settings.action.MANAGE_WRITE_SETTINGS")).setData(Uri.parse(packageUri));
               this.startActivityForResult(intent, 2);
               return;
            }

            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_SETTINGS"}, 2);
            return;
         }
      }

      listener.onClick(null, 0);
   }

   /**
    * Runs the listener at once if the permission is held or the API level is above 28. For
    * example, on API 30 no dialog is shown. Otherwise a rationale dialog appears, and its OK
    * button makes the runtime request with code 1. The listener is stored beforehand so
    * onRequestPermissionsResult can find it.
    */
   public final void requestExternalStorage(DialogInterface.OnClickListener listener) {
      Intrinsics.checkNotNullParameter(listener, "listener");
      this.storagePermissionListener = listener;
      if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
         listener.onClick(null, 0);
      } else {
         (new AlertDialog.Builder(this)).setTitle(R.string.permission_external_title).setMessage(R.string.permission_external_body).setPositiveButton(android.R.string.ok,
               (dialogInterface, i) -> MainActivity.onStoragePermissionDialogOk(MainActivity.this, dialogInterface, i)).show();
      }
   }

   /**
    * The lazies are created here, before any view exists, and resolve only on first use after
    * setContentView. remoteConfig and the log tag are fixed for the activity's lifetime.
    */
   public MainActivity() {
      this.tabLayout = LazyKt.lazy(new Function0() {
         @Override
         public final SoundTabLayout invoke() {
            return MainActivity.this.findViewById(R.id.tabs);
         }
      });
      this.viewPager = LazyKt.lazy(new Function0() {
         @Override
         public final ViewPager2 invoke() {
            return MainActivity.this.findViewById(R.id.viewpager);
         }
      });
      this.bannerAd = LazyKt.lazy(new Function0() {
         @Override
         public final AdManagerAdView invoke() {
            return MainActivity.this.findViewById(R.id.banner);
         }
      });
      this.coordinatorLayout = LazyKt.lazy(new Function0() {
         @Override
         public final CoordinatorLayout invoke() {
            return MainActivity.this.findViewById(R.id.coordinator);
         }
      });
      this.remoteConfig = new RemoteConfigHolder();
      this.tag = MainActivity.class.getSimpleName();
   }

   /**
    * An empty holder with a private constructor. Its only instance is the static Companion field.
    */
   public static final class Companion {
      private Companion() {}
   }

}
