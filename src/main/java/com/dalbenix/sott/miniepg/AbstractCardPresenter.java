package com.dalbenix.sott.miniepg;

import android.content.Context;
import android.view.ViewGroup;

import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;

/**
 * Adapts leanback's untyped Presenter calls to typed ones: T is the card view, E the item. The
 * untyped overrides are final, so subclasses implement only the typed methods.
 */
public abstract class AbstractCardPresenter<T extends BaseCardView, E> extends Presenter {

    private static final String TAG = "AbstractCardPresenter";

    private final Context mContext;

    public AbstractCardPresenter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Called from {@link #onCreateViewHolder(ViewGroup)} to create a {@link BaseCardView}
     * @return A new instance of {@link BaseCardView}.
     */
    protected abstract T onCreateView();

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        T cardView = onCreateView();

        // The card view becomes the holder's view; bind and unbind later cast holder.view back to
        // T.
        return new ViewHolder(cardView);
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // These casts are unchecked. A mismatched item or view fails with ClassCastException only
        // when the subclass's typed method receives it.
        onBindViewHolder((E) item, (T) viewHolder.view);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {
        onUnbindViewHolder((T) viewHolder.view);
    }

    /**
     * Called from {@link #onBindViewHolder(ViewHolder, Object)} to bind data from card item to the
     * {@link BaseCardView}. See {@link Presenter#onBindViewHolder(ViewHolder, Object)}.
     *
     * @param item The card item used to bind the card view.
     * @param cardView The card view for binding the data to.
     */
    public abstract void onBindViewHolder(E item, T cardView);

    /**
     * Called from {@link #onUnbindViewHolder(ViewHolder)} to clear any data bound to the card
     * View from its card item. See {@link Presenter#onUnbindViewHolder(ViewHolder)}.
     *
     * @param cardView The card view that holds the UI.
     */
    public void onUnbindViewHolder(T cardView) {
    }
}
