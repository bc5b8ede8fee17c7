/*
 * Shows the about page, whose three buttons open a mail chooser, the store listing for this
 * package, or the host activity's share flow. onCreateView inflates the layout, finds the three
 * buttons and only then attaches their listeners. Each handler either starts an activity itself
 * or, for sharing, hands off to MainActivity.
 */
package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.robinvanrodeman.robot.R;

import sounds.robin.com.soundsfw3.MainActivity;

/**
 * Static page with contact, rate and share buttons. Listeners are attached in onCreateView once all three
 * views have been found.
 */
public class AboutFragment extends BaseFragment {

    /**
     * The three button fields are set in onCreateView and stay null until it runs, so
     * setupClickListeners must not be called earlier.
     */
    AppCompatButton shareButton;
    AppCompatButton rateButton;
    AppCompatButton contactButton;

    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to mail apps, with the subject filled in
     * and the body left empty.
     */
    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.fromParts("mailto", "feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "I have a suggestion");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    private void setupClickListeners() {
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
    }

    /**
     * Tries the store app's market scheme first, and falls back to the web listing for the same
     * package when no app handles it. Does nothing if the fragment has no context, for example
     * when it is detached.
     */
    private void rateApp() {
        Context context = getContext();
        if (context != null) {
            String appPackageName = context.getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    /**
     * The click does nothing unless the fragment is hosted by MainActivity, which builds the share
     * intent.
     */
    private void shareApp() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).shareApp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);

        rateButton = view.findViewById(R.id.btn_rate);
        contactButton = view.findViewById(R.id.btn_contact);
        shareButton = view.findViewById(R.id.btn_share);

        // Runs after all three lookups, because each listener is attached by dereferencing its
        // button field.
        setupClickListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
