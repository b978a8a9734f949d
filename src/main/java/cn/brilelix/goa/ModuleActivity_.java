/*
 * Subclass that is started in place of ModuleActivity. It copies the module and params extras from
 * the intent into the inherited fields before the parent's onCreate reads them. After every
 * setContentView it notifies the registered view listeners. The nested IntentBuilder_ builds the
 * launching intent, storing values under the same keys that injectExtras_ reads, and starts it
 * from a support fragment, a framework fragment or a context.
 */
package cn.brilelix.goa;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModuleActivity_
        extends ModuleActivity
        implements HasViews
{

    /**
     * Extra keys; they match the field names, and the builder methods and injectExtras_ must use
     * the same strings.
     */
    public final static String MODULE_EXTRA = "module";
    public final static String PARAMS_EXTRA = "params";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier for the span of onCreate so that views set up
        // meanwhile report to it, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so module and params are already set when
        // ModuleActivity.onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched type fails only where the caller uses the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the base call so listeners can find views in the newly set content.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ModuleActivity_.IntentBuilder_ intent(Context context) {
        return new ModuleActivity_.IntentBuilder_(context);
    }

    public static ModuleActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ModuleActivity_.IntentBuilder_(fragment);
    }

    public static ModuleActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ModuleActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key leaves the field as it was instead of clearing it, which matters when
        // setIntent delivers a later intent.
        if (extras_!= null) {
            if (extras_.containsKey(MODULE_EXTRA)) {
                this.module = extras_.getString(MODULE_EXTRA);
            }
            if (extras_.containsKey(PARAMS_EXTRA)) {
                this.params = extras_.getString(PARAMS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent updates module and params; onCreate does not
        // run again, so the shown fragment stays as it was.
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ModuleActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ModuleActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that a
            // result is delivered back to it.
            super(fragment.getActivity(), ModuleActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ModuleActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then framework fragment, then an Activity
            // context. A plain context cannot receive results, so it only starts the activity and
            // drops requestCode. The support-fragment path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ModuleActivity_.IntentBuilder_ module(String module) {
            // Example: module("x") stores "x" under the key "module", and injectExtras_ later
            // copies it into the module field.
            return super.extra(MODULE_EXTRA, module);
        }

        public ModuleActivity_.IntentBuilder_ params(String params) {
            return super.extra(PARAMS_EXTRA, params);
        }

    }

}
