/*
 * Shows the about screen: it reads the installed package's version name into the version label,
 * turns the contact text into links only for link kinds some installed app can open, and attaches
 * click listeners to the logo and brand images. All of this happens once in onCreate, and both
 * listeners receive this activity.
 */
package com.jaldeno.dictionary;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.TextView;

public class About extends Activity {

    private ImageView mLogo_icon = null;
    private ImageView mBrand_icon = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.about);

        // extracting version from package
        PackageInfo pi;
        // If the package lookup fails, the method returns here, so the version label stays unset
        // and neither image gets a click listener.
        try {
            pi = getPackageManager().getPackageInfo(getApplicationContext()
                    .getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        mLogo_icon = (ImageView) findViewById(ViewIds.logoIcon);
        mBrand_icon = (ImageView) findViewById(ViewIds.brandIcon);


        TextView version = (TextView) findViewById(ViewIds.versionText);
        // The label is the two string resources joined by a space, then " v" and the version name;
        // versionName "2.1" ends the text with " v2.1".
        if (version != null)
            version.setText(getResources().getString(R.string.jaldeno) + " "
                    + getResources().getString(R.string.dictionary) + " v" + pi.versionName);

        TextView mailto = (TextView) this.findViewById(ViewIds.mailtoText);
        if (mailto != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "support@dictionary.example", null));
            // Email links are enabled only when some app accepts a mailto SENDTO intent, and web
            // links only when some app handles ACTION_VIEW; with neither, opt stays 0 and addLinks
            // adds no links.
            int opt = DictionaryUtils.canHandleIntent(getApplicationContext(), intent) ? Linkify.EMAIL_ADDRESSES : 0;
            if (DictionaryUtils.canHandleAction(getApplicationContext(),
                    Intent.ACTION_VIEW)) {
                opt |= Linkify.WEB_URLS;
            }
            Linkify.addLinks(mailto, opt);
            mailto.setLinksClickable(true);
        }

        // listeners for logo and trademark
        mLogo_icon.setOnClickListener(new LogoClickListener(this));
        mBrand_icon.setOnClickListener(new AboutCatalogListener(this));
    }
}
