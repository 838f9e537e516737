// Stand-in for the MVVM base library's activity (not served here): only the members this app calls.
package me.jingbin.bymvvm.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.xutils.x;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Screen with a data-bound layout (h) and a view model (g) made from the class's type arguments,
 * on top of the app's base screen (swipe-back, events, toasts, the list of open screens). The
 * layout sits under a title bar and behind a loading indicator until c() shows it.
 */
public abstract class BaseActivity<VM extends AndroidViewModel, SV extends ViewDataBinding> extends com.lib.ui.app.activity.BaseActivity {

    protected VM g;
    protected SV h;

    private Toolbar titleBar;
    private View loadingView;

    @Override
    public void setContentView(int layoutResID) {
        h = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new Toolbar(this);
        titleBar.setTitle(getTitle());
        titleBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        titleBar.setNavigationOnClickListener(v -> onBackPressed());
        root.addView(titleBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout container = new FrameLayout(this);
        h.getRoot().setVisibility(View.GONE);
        container.addView(h.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingView = new ProgressBar(this);
        container.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        root.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        super.setContentView(root);
        x.view().inject(this);
        g = createViewModel(this, getClass(), BaseActivity.class);
        b();
    }

    /** Status-bar hook, run once the layout is set. */
    protected void b() {
    }

    /** Shows the layout and hides the loading indicator. */
    protected void c() {
        loadingView.setVisibility(View.GONE);
        h.getRoot().setVisibility(View.VISIBLE);
    }

    public void setNoTitle() {
        titleBar.setVisibility(View.GONE);
    }

    /** The view model of the first type argument that cls gives base, made by the owner's provider. */
    @SuppressWarnings("unchecked")
    static <T extends ViewModel> T createViewModel(androidx.lifecycle.ViewModelStoreOwner owner, Class<?> cls, Class<?> base) {
        Type type = cls.getGenericSuperclass();
        while (!(type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base)) {
            cls = cls.getSuperclass();
            type = cls.getGenericSuperclass();
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(arg instanceof Class)) {
            return null;
        }
        android.app.Application app = (android.app.Application) RootApplication.getContext();
        return new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                .get((Class<T>) arg);
    }
}
