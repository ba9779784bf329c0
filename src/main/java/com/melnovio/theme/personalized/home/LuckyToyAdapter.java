/*
 * Adapter for a fixed 13-row grid of 36 toys: row 0 is a clickable header, and rows 1 to 12 each
 * show three toy images. Each image is loaded through ToyCollection.getToyImage, which gives the
 * collected or uncollected picture. Each image carries its toy number as a view tag and in its
 * click listener. Header clicks reach the listener through HeaderClickListener, and
 * dispatchToyClick forwards a toy number; both do nothing while listener is null.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belbetra.view.ClickEffectLayout;

public final class LuckyToyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type codes: position 0 is top, position 1 is second, the last position is bottom and
	 * every other position is normal. Each type inflates its own layout.
	 */
	private int typeTop = 0;
	private int typeNormal = 1;
	private int typeSecond = 2;
	private int typeBottom = 3;

    public interface OnToyClickListener {
        void onToyClick(int toyVal);
        void onHeaderClick();
    }

	private Context context;

	public OnToyClickListener listener;

    /**
     * When set, the next bind of toy 1 shows a transparent image instead of loading one, and the
     * flag is cleared, so it takes effect once.
     */
    public boolean placeholderPending = false;

	public LuckyToyAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder;
		if (viewType == typeTop) {
			View topView = LayoutInflater.from(context).inflate(R.layout.n9, parent, false);
			viewHolder = new HeaderViewHolder(topView);
		} else if (viewType == typeSecond) {
			View view = LayoutInflater.from(context).inflate(R.layout.n7, parent, false);
			viewHolder = new ToyViewHolder(view);
		} else if (viewType == typeBottom) {
			View bottomView = LayoutInflater.from(context).inflate(R.layout.n6, parent, false);
			viewHolder = new ToyViewHolder(bottomView);
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.n8, parent, false);
			viewHolder = new ToyViewHolder(view);
		}
		return viewHolder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == typeTop) {
			HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
			headerViewHolder.effectLayout.setOnClickListener(new HeaderClickListener(this));
		} else {
			// Every position from 2 up sets its background on each bind, so a recycled normal or
			// bottom holder never keeps a stale one. Row 1 has its own view type and keeps its
			// layout's background.
			if (position == 2) {
				holder.itemView.setBackgroundDrawable(AppContext.getAppContext().getResources().getDrawable(R.drawable.ag0));
			} else if (position > 2) {
				holder.itemView.setBackgroundColor(0xff1d102e);
			}

			ToyViewHolder toyHolder = (ToyViewHolder) holder;

			// each row after the header shows three toys
			int left = 1 + (position - 1) * 3;
			// Worked example: with 13 items the last row, position 12, gives toys 34, 35 and 36,
			// so at this item count the 36 checks never skip a slot.
			if (left <= 36) {
                if (placeholderPending && left == 1) {
                    placeholderPending = false;
                    toyHolder.leftImage.setImageResource(android.R.color.transparent);
                } else {
                    ImageLoader.with(context).load(ToyCollection.getToyImage(left)).into(toyHolder.leftImage);
                }
                // The tag carries the toy index for later lookup, under the view's id: the plain tag
                // is the image loader's.
                toyHolder.leftImage.setTag(R.id.b2i, left);
				toyHolder.leftImage.setOnClickListener(new IndexClickListener(this, left));
			}

			int middle = 2 + (position - 1) * 3;
			if (middle <= 36) {
				ImageLoader.with(context).load(ToyCollection.getToyImage(middle)).into(toyHolder.centerImage);
				toyHolder.centerImage.setTag(R.id.b2j, middle);
				toyHolder.centerImage.setOnClickListener(new SlotClickListener(this, middle));
			}

			int right = 3 + (position - 1) * 3;
			if (right <= 36) {
				ImageLoader.with(context).load(ToyCollection.getToyImage(right)).into(toyHolder.rightImage);
				toyHolder.rightImage.setTag(R.id.b2k, right);
				toyHolder.rightImage.setOnClickListener(new RowClickListener(this, right));
			}
		}
	}

	/**
	 * Passes a toy number to the listener; the call is dropped while no listener is set.
	 */
	final void dispatchToyClick(int toy) {
		if (listener != null) {
			listener.onToyClick(toy);
		}
	}


	@Override
	public final int getItemViewType(int position) {
		if (position == 0) {
			return typeTop;
		}
		if (position == 1) {
			return typeSecond;
		}
		if (position == getItemCount() - 1) {
			return typeBottom;
		}
		return typeNormal;
	}

	@Override
	public final int getItemCount() {
		// Fixed at 13: one header plus 12 rows of three covers exactly the 36 toys that
		// ToyCollection tracks.
		return 13;
	}

	final class ToyViewHolder extends RecyclerView.ViewHolder {

		ImageView leftImage;
		ImageView centerImage;
		ImageView rightImage;

		public ToyViewHolder(View itemView) {
			super(itemView);
			leftImage = (ImageView) itemView.findViewById(R.id.b2i);
			centerImage = (ImageView) itemView.findViewById(R.id.b2j);
			rightImage = (ImageView) itemView.findViewById(R.id.b2k);
		}
	}

	final class HeaderViewHolder extends RecyclerView.ViewHolder {
		ClickEffectLayout effectLayout;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			effectLayout = (ClickEffectLayout) itemView.findViewById(R.id.abz);
			// Header styling is applied once per holder, at creation, not on every bind.
			effectLayout.setRoundCorner(DisplayUtils2.dpToPx(20.0F));
			effectLayout.setEffectColor(R.color.c7);
		}
	}
}
