/*
 * Feeds a RecyclerView with product titles, one single-line row per product. Taps are reported to
 * the listener supplied at construction, with the product's type, title and row position.
 */
package com.alnora.zhijiao.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnora.zhijiao.android.domain.CheckhzfInfo;

import java.util.List;

public class AYBAdapter extends RecyclerView.Adapter<AYBAdapter.ViewHolder> {
	private final Context context;
	private final List<CheckhzfInfo.Product> products;
	private final OnItemClickListener listener;

	/**
	 * Callers implement this to react to a tapped product.
	 */
	public interface OnItemClickListener {
		void onItemeClick(String type, String title, int position);
	}

	public AYBAdapter(Context context, List<CheckhzfInfo.Product> products, OnItemClickListener listener) {
		this.context = context;
		this.products = products;
		this.listener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final CheckhzfInfo.Product product = products.get(position);
		((TextView) holder.itemView).setText(product.title);
		// position is captured at bind time. The listener is called without a null check, so one
		// must be supplied.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemeClick(product.type, product.title, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null product list shows as empty.
		return products == null ? 0 : products.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
