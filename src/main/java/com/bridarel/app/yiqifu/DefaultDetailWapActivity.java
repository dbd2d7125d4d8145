package com.bridarel.app.yiqifu;

/**
 * Shows a server page: the extra "wap_url" is a path on the backend (e.g. /api/agreements/us_about), titled "wap_title".
 */
public class DefaultDetailWapActivity extends DefaultDetailWapDirectActivity {

    @Override
    protected String pageUrl() {
        return getResources().getString(R.string.new_url) + getIntent().getStringExtra("wap_url");
    }
}
