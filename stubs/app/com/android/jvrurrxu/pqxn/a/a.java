/* Stand-in for an obfuscated third-party SDK entry (com.android.jvrurrxu.pqxn.a.a): only the member this app calls; it only logs. */
package com.android.jvrurrxu.pqxn.a;

import android.content.Context;
import android.util.Log;

public class a {

	public static void b(Context context) {
		Log.d("a", "b " + context.getClass().getSimpleName());
	}
}
