package sounds.robin.com.soundsfw3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import adapters.MainPagerAdapter;

import cc.l_2;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.robinvanrodeman.robot.R;

import config.InterstitialPolicy;
import app.config.RemoteConfigHolder;

import dc.n_2;

import app.fragments.AboutFragment;
import app.fragments.SoundsFragment;

import pb.h_2;
import pb.x_2;

import settings.AppSettings;

import sounds.robin.com.soundsfw3.views.SoundTabLayout;

public final class MainActivity extends AppCompatActivity {
   public static final Companion Companion = new Companion(null);
   public static final int MAX_ITEMS = 8;
   private final pb.g_2 tabLayout;
   private final pb.g_2 viewPager;
   private final pb.g_2 bannerAd;
   private final pb.g_2 coordinatorLayout;
   private MainPagerAdapter pagerAdapter;
   private DialogInterface.OnClickListener storagePermissionListener;
   private DialogInterface.OnClickListener settingsPermissionListener;
   private boolean resumed;
   private e6.a_2 interstitialAd;
   private final RemoteConfigHolder interstitialCounter;
   private final String tag;

   private static final void onStoragePermissionDialogOk(MainActivity this$0, DialogInterface dialog, int which) {
      n_2.e(this$0, "this$0");
      // Code 1 must match the branch in onRequestPermissionsResult.
      ActivityCompat.requestPermissions(this$0, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
   }

   private final SoundTabLayout getTabLayout() {
      Object value = tabLayout.getValue();
      n_2.d(value, "getValue(...)");
      return (SoundTabLayout)value;
   }

   private final ViewPager2 getViewPager() {
      Object value = viewPager.getValue();
      n_2.d(value, "getValue(...)");
      return (ViewPager2)value;
   }

   private final AdManagerAdView getBannerAd() {
      Object value = bannerAd.getValue();
      n_2.d(value, "getValue(...)");
      return (AdManagerAdView)value;
   }

   private final CoordinatorLayout getCoordinatorLayout() {
      Object value = coordinatorLayout.getValue();
      n_2.d(value, "getValue(...)");
      return (CoordinatorLayout)value;
   }

   private final void hideMoreSounds() {
      this.findViewById(R.id.lin_more_sounds).setVisibility(8);
   }

   private final void setUpLayout() {
      this.setContentView(R.layout.activity_main);
      // Layouts without a tabs view get both fragments placed directly, and layouts with one get
      // the pager. onConfigurationChanged calls this again, so the content view and pager adapter
      // are rebuilt on each handled change.
      if (this.findViewById(R.id.tabs) == null) {
         this.setupFragments();
      } else {
         this.setupTabs();
      }

   }

   private final void loadInterstitial(l_2 onLoaded, cc.a_2 onFailed) {
      Context applicationContext = this.getApplicationContext();
      n_2.d(applicationContext, "getApplicationContext(...)");
      // When AppSettings forbids interstitials, neither onLoaded nor onFailed ever runs.
      if (AppSettings.Companion.getInstance(applicationContext).canShowInterstitial()) {
         u5.f_2 request = (new u5.f_2.a_2()).c();
         n_2.d(request, "build(...)");
         e6.a_2.b(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", request, new e6.b_2() {
            @Override
            public void a(u5.l_2 loadAdError) {
               n_2.e(loadAdError, "p0");
               super.a(loadAdError);
               onFailed.p();
            }

            @Override
            public void b(Object ad) {
               this.c((e6.a_2)ad);
            }

            public void c(e6.a_2 ad) {
               n_2.e(ad, "ad");
               super.b(ad);
               // The field is set before onLoaded runs, so a callback that reads interstitialAd
               // finds this ad.
               interstitialAd = ad;
               onLoaded.b(ad);
            }
         });
      }
   }

   private final void setupTabs() {
      this.setupViewPager();
   }

   private final void setupFragments() {
      this.getSupportFragmentManager().o().n(R.id.fragment_holder_sounds, new SoundsFragment()).n(R.id.fragment_holder_about, new AboutFragment()).g();
      this.hideMoreSounds();
   }

   private final void setupViewPager() {
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      n_2.d(fragmentManager, "getSupportFragmentManager(...)");
      Lifecycle lifecycle = this.getLifecycle();
      n_2.d(lifecycle, "<get-lifecycle>(...)");
      this.pagerAdapter = new MainPagerAdapter(fragmentManager, lifecycle);
      this.getViewPager().setAdapter(this.pagerAdapter);
      (new TabLayoutMediator(this.getTabLayout(), this.getViewPager(), (tab, i) -> {
         n_2.e(tab, "tab");
         // Position 0 gets the sounds title, and every other position gets the about title.
         tab.n(MainActivity.this.getString(i == 0 ? R.string.drawer_item_sounds : R.string.drawer_item_about));
      })).a();
      this.getTabLayout().h(new TabLayout.OnTabSelectedListener() {
         @Override
         public void b(TabLayout.Tab tab) {
            n_2.e(tab, "tab");
            MainActivity.this.maybeLoadInterstitial(true);
         }

         @Override
         public void a(TabLayout.Tab tab) {
            n_2.e(tab, "tab");
         }

         @Override
         public void c(TabLayout.Tab tab) {
            n_2.e(tab, "tab");
         }
      });
      ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
         @Override
         public void c(int position) {
            // Reacts only when the reported position differs from the current item and is past the
            // first page, so moving to page 0 never requests an interstitial.
            if (MainActivity.this.getViewPager().getCurrentItem() != position && position > 0) {
               MainActivity.this.maybeLoadInterstitial(true);
            }

         }
      };
      this.getViewPager().g(pageChangeCallback);
   }

   private final void requestReview() {
      this.requestReviewFlow2();
   }

   private final void requestReviewFlow2() {
      q8.b_2 reviewManager = ReviewManagerFactory.create(this.getApplicationContext());
      n_2.d(reviewManager, "create(...)");
      t8.e_2 reviewFlow = reviewManager.b();
      n_2.d(reviewFlow, "requestReviewFlow(...)");
      // A failed review flow falls back to the store page. A successful one passes its result to
      // MainActivity$OnReviewRequested, which holds the review manager and this activity.
      reviewFlow.c(exception -> onReviewFailure(exception));
      l_2 callback = new MainActivity$OnReviewRequested(reviewManager, this);
      reviewFlow.e(request -> onReviewComplete(callback, request));
   }

   private final void onReviewFailure(Exception exception) {
      exception.printStackTrace();
      openPlayStore();
   }

   private final void onReviewComplete(l_2 callback, Object p1) {
      callback.b(p1);
   }

   private final void showRatingSnackbar() {
      // -2: the snackbar stays until the user acts on it
      final Snackbar snackbar = Snackbar.make((View)this.getCoordinatorLayout(), (CharSequence)this.getString(R.string.rating_description), -2);
      n_2.d(snackbar, "make(...)");
      // The action starts the review flow, then calls x on the same snackbar.
      snackbar.setAction((CharSequence)this.getString(R.string.rating_description_action), view -> {
         requestReview();
         snackbar.x();
      });
      snackbar.V();
   }

   private final void openPlayStore() {
      String appPackageName = this.getPackageName();

      try {
         // The market: scheme needs a store app. Without one, the https store page for the same
         // package is opened, and a failure there is not caught.
         this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
      } catch (ActivityNotFoundException e) {
         this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
      }

   }

   private final void handlePromoIntent(Bundle bundle) {
      // Runs only when the launch extras carry app_promo_url. Any exception, including no app able
      // to open the URL, is swallowed.
      if (bundle != null && bundle.containsKey("app_promo_url")) {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(bundle.getString("app_promo_url")));
         intent.addCategory(Intent.CATEGORY_BROWSABLE);

         try {
            this.getIntent().getExtras().remove("app_promo_url");
            this.startActivity(intent);
         } catch (Exception e) {
         }
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 2: write settings screen
      if (requestCode == 2) {
         DialogInterface.OnClickListener listener = this.settingsPermissionListener;
         if (listener != null) {
            n_2.b(listener);
            listener.onClick((DialogInterface)null, 0);
         }
      }

   }

   public final boolean getResumed() {
      return this.resumed;
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      n_2.e(newConfig, "newConfig");
      super.onConfigurationChanged(newConfig);
      this.setUpLayout();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppSettings.Companion.getInstance(this).onLaunch();
      this.setUpLayout();
      // Preloading depends on the remote config value, cast to int, passing InterstitialPolicy.
      // The callbacks here only log, so nothing is shown at launch.
      if (InterstitialPolicy.INSTANCE.shouldLoad((int)this.interstitialCounter.getPreloadInterstitialAdValue())) {
         this.loadInterstitial((new l_2() {
            public final void a(e6.a_2 it) {
               n_2.e(it, "it");
               Log.d(MainActivity.this.tag, "Loaded interstitial");
            }

            @Override
            public Object b(Object o) {
               a((e6.a_2)o);
               return x_2.a;
            }
         }), (new cc.a_2() {
            public final void a() {
               Log.d(MainActivity.this.tag, "Failed to load interstitial");
            }

            @Override
            public Object p() {
               a();
               return x_2.a;
            }
         }));
      }

      this.handlePromoIntent(this.getIntent().getExtras());
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      n_2.e(permissions, "permissions");
      n_2.e(grantResults, "grantResults");
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Request code 1: external storage permission
      if (requestCode == 1) {
         boolean allGranted = true;

         // An empty grantResults array leaves allGranted true and still runs the listener. Any
         // denial skips the listener without other feedback.
         for (int result : grantResults) {
            if (result != 0) {
               allGranted = false;
               break;
            }
         }

         if (allGranted) {
            DialogInterface.OnClickListener listener = this.storagePermissionListener;
            if (listener != null) {
               n_2.b(listener);
               listener.onClick((DialogInterface)null, 0);
            }
         }
      }

   }

   @Override
   protected void onResume() {
      super.onResume();
      this.resumed = false;
      AppSettings.Companion settingsCompanion = AppSettings.Companion;
      Context applicationContext = this.getApplicationContext();
      n_2.d(applicationContext, "getApplicationContext(...)");
      // The rating prompt takes priority: while it is due, the banner stays hidden and no banner
      // request is made. 8 is View.GONE and 0 is View.VISIBLE.
      if (settingsCompanion.getInstance(applicationContext).shouldShowRating()) {
         this.getBannerAd().setVisibility(8);
         this.showRatingSnackbar();
      } else {
         applicationContext = this.getApplicationContext();
         n_2.d(applicationContext, "getApplicationContext(...)");
         if (settingsCompanion.getInstance(applicationContext).canShowBanner()) {
            this.getBannerAd().setVisibility(0);
            v5.a_2 bannerRequest = (new v5.a_2.a_3()).c();
            this.getBannerAd().e(bannerRequest);
            Log.d(this.tag, "trying to load banner");
         } else {
            this.getBannerAd().setVisibility(8);
         }
      }

   }

   public final void shareApp() {
      try {
         Intent shareIntent = new Intent();
         shareIntent.setAction(Intent.ACTION_SEND);
         shareIntent.setType("text/plain");
         shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
         // Any failure while building or launching the share chooser is swallowed.
         shareIntent.putExtra(Intent.EXTRA_TEXT, "Sent with " + this.getString(R.string.app_name) + ", you can download it at https://play.google.com/store/apps/details?id=" + this.getPackageName());
         this.startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share)));
      } catch (Exception e) {
      }

   }

   public final void maybeLoadInterstitial(boolean when) {
      // There are two paths. With nothing held, a load starts and the ad is shown from its success
      // callback. With an ad already held, it is shown at once. If loadInterstitial declines to
      // load, nothing is shown.
      if (this.interstitialAd == null && when) {
         this.loadInterstitial((new l_2() {
            public final void a(e6.a_2 it) {
               n_2.e(it, "it");
               e6.a_2 loadedAd = interstitialAd;
               if (loadedAd != null) {
                  loadedAd.e(MainActivity.this);
               }

            }

            @Override
            public Object b(Object o) {
               a((e6.a_2)o);
               return x_2.a;
            }
         }), MainActivity$OnInterstitialFailed.INSTANCE);
      }

      e6.a_2 ad = this.interstitialAd;
      if (ad != null) {
         n_2.b(ad);
         ad.e(this);
      }

   }

   public final void requestWriteSettings(DialogInterface.OnClickListener listener) {
      n_2.e(listener, "listener");
      this.settingsPermissionListener = listener;
      // A check result of 0 skips all prompting and runs the listener at once. The listener always
      // gets a null dialog and which 0, so it must not touch the dialog.
      if (androidx.core.content.a_2.a((Context)this, "android.permission.WRITE_SETTINGS") != 0) {
         boolean needsPermission = false;
         if (Build.VERSION.SDK_INT >= 23) {
            needsPermission = !Settings.System.canWrite(this);
         } else {
            needsPermission = androidx.core.content.a_2.a((Context)this, "android.permission.WRITE_SETTINGS") != 0;
         }

         if (needsPermission) {
            // From API 23 the user is sent to the system screen for this package, and the answer
            // comes back through onActivityResult with code 2.
            if (Build.VERSION.SDK_INT >= 23) {
               String packageUri = "package:" + this.getPackageName();
               Intent intent = (new Intent("android.settings.action.MANAGE_WRITE_SETTINGS")).setData(Uri.parse(packageUri));
               this.startActivityForResult(intent, 2);
               return;
            }

            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_SETTINGS"}, 2);
            return;
         }
      }

      listener.onClick((DialogInterface)null, 0);
   }

   public final void requestExternalStorage(DialogInterface.OnClickListener listener) {
      n_2.e(listener, "listener");
      this.storagePermissionListener = listener;
      // Above API 28 the permission is not requested and the listener runs directly. Below that,
      // an explanation dialog comes first and its button starts the request with code 1.
      if (androidx.core.content.a_2.a((Context)this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 || Build.VERSION.SDK_INT > 28) {
         listener.onClick((DialogInterface)null, 0);
      } else {
         (new androidx.appcompat.app.b_2.a_2((Context)this)).j(R.string.permission_external_title).f(R.string.permission_external_body).h(17039370,
               (dialogInterface, i) -> MainActivity.onStoragePermissionDialogOk(MainActivity.this, dialogInterface, i)).l();
      }
   }

   public MainActivity() {
      // Each view getter resolves through findViewById, so the getters may only be used after
      // setContentView has run in setUpLayout.
      this.tabLayout = h_2.a(new cc.a_2() {
         @Override
         public final SoundTabLayout p() {
            return (SoundTabLayout)MainActivity.this.findViewById(R.id.tabs);
         }
      });
      this.viewPager = h_2.a(new cc.a_2() {
         @Override
         public final ViewPager2 p() {
            return (ViewPager2)MainActivity.this.findViewById(R.id.viewpager);
         }
      });
      this.bannerAd = h_2.a(new cc.a_2() {
         @Override
         public final AdManagerAdView p() {
            return (AdManagerAdView)MainActivity.this.findViewById(R.id.banner);
         }
      });
      this.coordinatorLayout = h_2.a(new cc.a_2() {
         @Override
         public final CoordinatorLayout p() {
            return (CoordinatorLayout)MainActivity.this.findViewById(R.id.coordinator);
         }
      });
      this.interstitialCounter = new RemoteConfigHolder();
      this.tag = MainActivity.class.getSimpleName();
   }

   public static final e6.a_2 access$getInterstitialAd$p(MainActivity $this) {
      return $this.interstitialAd;
   }

   public static final void access$setInterstitialAd$p(MainActivity $this, e6.a_2 ad) {
      $this.interstitialAd = ad;
   }

   public static final String access$getTag$p(MainActivity $this) {
      return $this.tag;
   }

   public static final ViewPager2 access$getViewPager$p(MainActivity $this) {
      return $this.getViewPager();
   }

   public static final class Companion {
      public Companion(dc.g_2 marker) {
         this();
      }

      private Companion() {}
   }

}
