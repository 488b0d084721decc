/*
 * A clickable text span that carries a fixed page number and colour; a click asks the activity,
 * cast to ScreenListener, to show that page.
 */
package info.dorroTor.metroZapp.moritzPlatz.view;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;

/**
 * A link of the title text, drawn in its colour, that moves the vertical pager to its page. The
 * activity must implement ScreenListener.
 */
public final class PageLinkSpan extends ClickableSpan {

	private final Activity activity;
	private final int page;
	private final int color;

	public PageLinkSpan(Activity activity, int page, int color) {
		this.activity = activity;
		this.page = page;
		this.color = color;
	}

	@Override
	public void onClick(View widget) {
		((ScreenListener) activity).setCurrentIndex(page);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		// super applies the default link styling first, and then the span's own colour replaces
		// the link colour.
		super.updateDrawState(paint);
		paint.setColor(color);
	}
}
