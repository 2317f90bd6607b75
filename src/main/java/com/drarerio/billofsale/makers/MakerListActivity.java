/*
 * Declares an activity that adds nothing beyond HostActivity.
 */
package com.drarerio.billofsale.makers;

import app.host.HostActivity;

public class MakerListActivity extends HostActivity {
}
