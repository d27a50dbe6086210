// Stand-in for the view-query helper the player screens use under this obfuscated name (the
// library is not served): a(int) selects a view of the activity by id, then a(CharSequence) sets
// its text, c(int) sets its text from a string resource, a() shows it, b() hides it, e() gives it
// the focus and c() returns it. The setters do nothing when no view is selected.
package com.github.a.a;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class a_2 {
    private final Activity activity;
    private View view;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    public a_2 a(int id) {
        view = activity.findViewById(id);
        return this;
    }

    public a_2 a(CharSequence text) {
        if (view instanceof TextView) ((TextView) view).setText(text);
        return this;
    }

    public a_2 c(int textResource) {
        if (view instanceof TextView) ((TextView) view).setText(textResource);
        return this;
    }

    public a_2 a() {
        if (view != null) view.setVisibility(View.VISIBLE);
        return this;
    }

    public a_2 b() {
        if (view != null) view.setVisibility(View.GONE);
        return this;
    }

    public a_2 e() {
        if (view != null) view.requestFocus();
        return this;
    }

    public View c() {
        return view;
    }
}
