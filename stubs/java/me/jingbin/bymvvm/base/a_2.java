// Stand-in for the MVVM base library's lazily loading fragment (obfuscated name; not served here): only the members this app calls.
package me.jingbin.bymvvm.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;

import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment with a data-bound layout (b, from f()) and a view model (a). c tells whether the page is
 * visible to the user; becoming visible calls b(), becoming hidden calls c(), and a tap on the
 * error text calls d(). The layout sits behind a loading indicator and an empty/error text.
 */
public abstract class a_2<VM extends AndroidViewModel, SV extends ViewDataBinding> extends Fragment {

    protected VM a;
    protected SV b;
    protected boolean c;
    protected Activity i;
    protected ActivityNavigator k;

    private View loadingView;
    private TextView messageView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** The layout of the page. */
    public abstract int f();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        i = (Activity) context;
        k = new ActivityNavigator(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        b = DataBindingUtil.inflate(inflater, f(), root, false);
        b.getRoot().setVisibility(View.GONE);
        root.addView(b.getRoot());
        loadingView = new ProgressBar(inflater.getContext());
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(inflater.getContext());
        messageView.setVisibility(View.GONE);
        messageView.setOnClickListener(v -> {
            i();
            d();
        });
        root.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a = BaseActivity.createViewModel(this, getClass(), a_2.class);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        c = isVisibleToUser;
        if (isVisibleToUser) {
            b();
        } else {
            c();
        }
    }

    /** The page became visible: load it if it has not been loaded. */
    protected void b() {
    }

    /** The page was hidden. */
    protected void c() {
    }

    /** Load again after an error. */
    protected void d() {
    }

    /** Shows the page. */
    protected void g() {
        show(b.getRoot());
    }

    /** Shows the error text; a tap on it loads again. */
    protected void h() {
        b("加载失败，点击重试");
    }

    /** Shows the loading indicator. */
    protected void i() {
        show(loadingView);
    }

    /** Shows the loading indicator over the page with an optional text. */
    protected void c(String text) {
        show(loadingView);
        b.getRoot().setVisibility(View.VISIBLE);
    }

    /** Hides the loading indicator. */
    protected void a() {
        loadingView.setVisibility(View.GONE);
    }

    /** Shows text in place of an empty page. */
    protected void a(String text) {
        messageView.setText(text);
        show(messageView);
    }

    /** Shows an error text (a default one when empty); a tap on it loads again. */
    protected void b(String text) {
        messageView.setText(TextUtils.isEmpty(text) ? "加载失败，点击重试" : text);
        show(messageView);
    }

    protected void a(Disposable disposable) {
        disposables.add(disposable);
    }

    private void show(View view) {
        for (View v : new View[]{b.getRoot(), loadingView, messageView}) {
            v.setVisibility(v == view ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
