/*
 * Turns clicks on RecyclerView children into position-based callbacks. addTo registers the
 * instance for child attach events, and every attached child gets the instance as its click
 * listener. onClick then reports the clicked view's current adapter position to the single
 * listener set by setOnItemClickListener.
 */
package midania.fullgirl.bodyscanner;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Reports a click on an item view of a RecyclerView with that item's adapter position. */
public class hunt_ItemClickSupport implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private hunt_ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(this);
    }

    public static hunt_ItemClickSupport addTo(RecyclerView view) {
        return new hunt_ItemClickSupport(view);
    }

    public hunt_ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Setting the listener on every attach also covers views created or recycled later; detach
        // leaves it in place.
        view.setOnClickListener(this);
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }

    @Override
    public void onClick(View v) {
        // The position is looked up at click time, so it follows inserts and moves.
        // setOnItemClickListener must be called before the first click, since the listener is not
        // checked for null here.
        mOnItemClickListener.onItemClicked(mRecyclerView, mRecyclerView.getChildAdapterPosition(v), v);
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
