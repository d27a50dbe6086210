/*
 * Connects SettingsActivity to its inflated layout. The constructor looks up each view by resource
 * id under the given root and stores it in the matching activity field. For most of those views it
 * also attaches a listener that forwards clicks to the activity's single onViewClicked(View)
 * handler. The clickable views are also held in this object's own fields, so unbind can later
 * reach each one and detach its listener. unbind may run once: it nulls the activity's view fields
 * and removes every listener set here, and a second call throws.
 */
package com.pelrolix.mtopprotvbox.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrolix.mtopprotvbox.R;

/**
 * Implements ButterKnife's Unbinder, so the activity releases everything bound here through one
 * unbind call.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is set in the constructor and nulled by unbind, which checks it
     * to detect a repeated call.
     */
    private SettingsActivity target;
	
	/**
	 * Clickable views are kept here, apart from the activity's fields, so unbind can still reach
	 * each one to remove its listener. playerLayout has no activity field at all and is reachable
	 * only through this object.
	 */
	private View playerCardView;
	private View playerSettingsCardView;
	private View parentalLayout;
	private View parentalCardView;
	private View epgShiftLayout;
	private View epgShiftCardView;
	private View streamFormatLayout;
	private View streamCardView;
	private View timeFormatLayout;
	private View timeCardView;
	private View epgChannelUpdateLayout;
	private View epgChannelUpdateCardView;
	private View automationLayout;
	private View automationCardView;
	private View generalSettingsLayout;
	private View generalSettingsCardView;
	private View playerSettingsLayout;
	private View appUpdateCardView;
	private View appUpdateLayout;
	private View rateUsCardView;
	private View rateUsLayout;
	private View playerLayout;
	
	/**
	 * Must be called on the main thread, with source as a root that contains every id looked up
	 * below. A missing id, or a view of the wrong class, makes ButterKnife's Utils throw
	 * IllegalStateException, and the quoted description strings only feed that error message.
	 */
	@UiThread
	public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
		// Kept so unbind can clear this same activity's fields. The click listeners do not use
		// this field; they capture the target parameter directly.
		this.target = target;

		// The toolbar gets no listener. findRequiredViewAsType does the lookup and the type check
		// in one call.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		
		// Clickable views are first found as a plain View. The same object can then be cast into
		// the activity's typed field and also kept here untyped for unbind.
		View cvPlayerCardView = Utils.findRequiredView(source, R.id.cv_player_card_, "field 'rlPlayerCard' and method 'onViewClicked'");
		target.rlPlayerCard = Utils.castView(cvPlayerCardView, R.id.cv_player_card_, "field 'rlPlayerCard'", CardView.class);
		playerCardView = cvPlayerCardView;
		// DebouncingOnClickListener drops a click that arrives before the main thread has
		// re-enabled clicks after the previous one. That guard is shared by all such listeners, so
		// two quick taps on different settings rows produce one call.
		cvPlayerCardView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// Every row forwards to the same handler with the clicked view, so the activity
				// has to tell rows apart by the view's id.
				target.onViewClicked(view);
			}
		});
		
		// The player selection container is only stored in the activity, not made clickable.
		target.llPlayer = Utils.findRequiredViewAsType(source, R.id.ll_player_selection, "field 'llPlayer'", LinearLayout.class);
		
		View cvPlayerSettingsView = Utils.findRequiredView(source, R.id.cv_player_settings, "field 'cvPlayerSettingsCard' and method 'onViewClicked'");
		target.cvPlayerSettingsCard = Utils.castView(cvPlayerSettingsView, R.id.cv_player_settings, "field 'cvPlayerSettingsCard'", CardView.class);
		playerSettingsCardView = cvPlayerSettingsView;
		cvPlayerSettingsView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		// Most settings come in pairs: a LinearLayout such as rl_parental and a CardView such as
		// rl_parental_card. Both members of a pair call the same handler.
		View rlParentalView = Utils.findRequiredView(source, R.id.rl_parental, "field 'rlParental' and method 'onViewClicked'");
		target.rlParental = Utils.castView(rlParentalView, R.id.rl_parental, "field 'rlParental'", LinearLayout.class);
		parentalLayout = rlParentalView;
		rlParentalView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlParentalCardView = Utils.findRequiredView(source, R.id.rl_parental_card, "field 'rlParentalCard' and method 'onViewClicked'");
		target.rlParentalCard = Utils.castView(rlParentalCardView, R.id.rl_parental_card, "field 'rlParentalCard'", CardView.class);
		parentalCardView = rlParentalCardView;
		rlParentalCardView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlEpgShiftView = Utils.findRequiredView(source, R.id.rl_epg_shift, "field 'rlEPGShift' and method 'onViewClicked'");
		target.rlEPGShift = Utils.castView(rlEpgShiftView, R.id.rl_epg_shift, "field 'rlEPGShift'", LinearLayout.class);
		epgShiftLayout = rlEpgShiftView;
		rlEpgShiftView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlEpgShiftCardView = Utils.findRequiredView(source, R.id.rl_epg_shift_card, "field 'rlEPGShiftCard' and method 'onViewClicked'");
		target.rlEPGShiftCard = Utils.castView(rlEpgShiftCardView, R.id.rl_epg_shift_card, "field 'rlEPGShiftCard'", CardView.class);
		epgShiftCardView = rlEpgShiftCardView;
		rlEpgShiftCardView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		// The stream and time format cards go into rlStreamCard and rlTimeCard. Their field names
		// are shorter than their ids, so a search by one does not find the other.
		View rlStreamFormatView = Utils.findRequiredView(source, R.id.rl_stream_format, "field 'rlStreamFormat' and method 'onViewClicked'");
		target.rlStreamFormat = Utils.castView(rlStreamFormatView, R.id.rl_stream_format, "field 'rlStreamFormat'", LinearLayout.class);
		streamFormatLayout = rlStreamFormatView;
		rlStreamFormatView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlStreamFormatCardView = Utils.findRequiredView(source, R.id.rl_stream_format_card, "field 'rlStreamCard' and method 'onViewClicked'");
		target.rlStreamCard = Utils.castView(rlStreamFormatCardView, R.id.rl_stream_format_card, "field 'rlStreamCard'", CardView.class);
		streamCardView = rlStreamFormatCardView;
		rlStreamFormatCardView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlTimeFormatView = Utils.findRequiredView(source, R.id.rl_time_format, "field 'rlTimeFormat' and method 'onViewClicked'");
		target.rlTimeFormat = Utils.castView(rlTimeFormatView, R.id.rl_time_format, "field 'rlTimeFormat'", LinearLayout.class);
		timeFormatLayout = rlTimeFormatView;
		rlTimeFormatView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlTimeFormatCardView = Utils.findRequiredView(source, R.id.rl_time_format_card, "field 'rlTimeCard' and method 'onViewClicked'");
		target.rlTimeCard = Utils.castView(rlTimeFormatCardView, R.id.rl_time_format_card, "field 'rlTimeCard'", CardView.class);
		timeCardView = rlTimeFormatCardView;
		rlTimeFormatCardView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlEpgChannelUpdateView = Utils.findRequiredView(source, R.id.rl_epg_channel_update, "field 'rlEpgChannelUpdate' and method 'onViewClicked'");
		target.rlEpgChannelUpdate = Utils.castView(rlEpgChannelUpdateView, R.id.rl_epg_channel_update, "field 'rlEpgChannelUpdate'", LinearLayout.class);
		epgChannelUpdateLayout = rlEpgChannelUpdateView;
		rlEpgChannelUpdateView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlEpgChannelUpdateCardView = Utils.findRequiredView(source, R.id.rl_epg_channel_update_card, "field 'rlEpgChannelUpdateCard' and method 'onViewClicked'");
		target.rlEpgChannelUpdateCard = Utils.castView(rlEpgChannelUpdateCardView, R.id.rl_epg_channel_update_card, "field 'rlEpgChannelUpdateCard'", CardView.class);
		epgChannelUpdateCardView = rlEpgChannelUpdateCardView;
		rlEpgChannelUpdateCardView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlAutomationView = Utils.findRequiredView(source, R.id.rl_automation, "field 'rlAutomation' and method 'onViewClicked'");
		target.rlAutomation = Utils.castView(rlAutomationView, R.id.rl_automation, "field 'rlAutomation'", LinearLayout.class);
		automationLayout = rlAutomationView;
		rlAutomationView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlAutomationCardView = Utils.findRequiredView(source, R.id.rl_automation_card, "field 'rlAutomationCard' and method 'onViewClicked'");
		target.rlAutomationCard = Utils.castView(rlAutomationCardView, R.id.rl_automation_card, "field 'rlAutomationCard'", CardView.class);
		automationCardView = rlAutomationCardView;
		rlAutomationCardView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlGeneralSettingsView = Utils.findRequiredView(source, R.id.rl_general_settings, "field 'rlGeneralSettings' and method 'onViewClicked'");
		target.rlGeneralSettings = Utils.castView(rlGeneralSettingsView, R.id.rl_general_settings, "field 'rlGeneralSettings'", LinearLayout.class);
		generalSettingsLayout = rlGeneralSettingsView;
		rlGeneralSettingsView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View rlGeneralSettingsCardView = Utils.findRequiredView(source, R.id.rl_general_settings_card, "field 'rlGeneralSettingsCard' and method 'onViewClicked'");
		target.rlGeneralSettingsCard = Utils.castView(rlGeneralSettingsCardView, R.id.rl_general_settings_card, "field 'rlGeneralSettingsCard'", CardView.class);
		generalSettingsCardView = rlGeneralSettingsCardView;
		rlGeneralSettingsCardView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		// The date, time and logo views are only stored for the activity to fill in, and take no
		// clicks.
		target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
		target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
		target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
		
		View rlPlayerSettingsView = Utils.findRequiredView(source, R.id.rl_player_settings, "field 'rlPlayerSettings' and method 'onViewClicked'");
		target.rlPlayerSettings = Utils.castView(rlPlayerSettingsView, R.id.rl_player_settings, "field 'rlPlayerSettings'", LinearLayout.class);
		playerSettingsLayout = rlPlayerSettingsView;
		rlPlayerSettingsView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		// App update and rate-us also each bind a CardView and a LinearLayout, and both are routed
		// to the same handler.
		View cardAppUpdateView = Utils.findRequiredView(source, R.id.card_app_update, "field 'cardAppUpdate' and method 'onViewClicked'");
		target.cardAppUpdate = Utils.castView(cardAppUpdateView, R.id.card_app_update, "field 'cardAppUpdate'", CardView.class);
		appUpdateCardView = cardAppUpdateView;
		cardAppUpdateView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View llAppUpdateView = Utils.findRequiredView(source, R.id.ll_app_update, "field 'llAppUpdate' and method 'onViewClicked'");
		target.llAppUpdate = Utils.castView(llAppUpdateView, R.id.ll_app_update, "field 'llAppUpdate'", LinearLayout.class);
		appUpdateLayout = llAppUpdateView;
		llAppUpdateView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View cardRateusView = Utils.findRequiredView(source, R.id.card_Rateus, "field 'cardRateus' and method 'onViewClicked'");
		target.cardRateus = Utils.castView(cardRateusView, R.id.card_Rateus, "field 'cardRateus'", CardView.class);
		rateUsCardView = cardRateusView;
		cardRateusView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		View llRateusView = Utils.findRequiredView(source, R.id.ll_Rateus, "field 'll_Rateus' and method 'onViewClicked'");
		target.ll_Rateus = Utils.castView(llRateusView, R.id.ll_Rateus, "field 'll_Rateus'", LinearLayout.class);
		rateUsLayout = llRateusView;
		llRateusView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		
		// rl_player is wired for clicks only. With no activity field, it needs no cast and goes
		// straight into playerLayout.
		playerLayout = Utils.findRequiredView(source, R.id.rl_player, "method 'onViewClicked'");
		playerLayout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind() {
		// The local copy lets this.target be nulled first, while the activity's fields are still
		// cleared through the copy.
		SettingsActivity target = this.target;
		// A second unbind finds target null and throws here. Without this check, it would go on to
		// call setOnClickListener on view fields that the first call already nulled.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			this.target = null;
			// Nulling the activity's view fields lets the views be collected even if the activity
			// object lives on. Any later access to them then fails with NullPointerException.
			target.toolbar = null;
			target.rlPlayerCard = null;
			target.llPlayer = null;
			target.cvPlayerSettingsCard = null;
			target.rlParental = null;
			target.rlParentalCard = null;
			target.rlEPGShift = null;
			target.rlEPGShiftCard = null;
			target.rlStreamFormat = null;
			target.rlStreamCard = null;
			target.rlTimeFormat = null;
			target.rlTimeCard = null;
			target.rlEpgChannelUpdate = null;
			target.rlEpgChannelUpdateCard = null;
			target.rlAutomation = null;
			target.rlAutomationCard = null;
			target.rlGeneralSettings = null;
			target.rlGeneralSettingsCard = null;
			target.date = null;
			target.time = null;
			target.logo = null;
			target.rlPlayerSettings = null;
			target.cardAppUpdate = null;
			target.llAppUpdate = null;
			target.cardRateus = null;
			target.ll_Rateus = null;
			
			// Listeners must be removed because each anonymous listener holds the activity through
			// the captured target parameter. Left on the views, they would keep the activity
			// reachable from the view tree.
			playerCardView.setOnClickListener(null);
			playerCardView = null;
			
			playerSettingsCardView.setOnClickListener(null);
			playerSettingsCardView = null;
			
			parentalLayout.setOnClickListener(null);
			parentalLayout = null;
			
			parentalCardView.setOnClickListener(null);
			parentalCardView = null;
			
			epgShiftLayout.setOnClickListener(null);
			epgShiftLayout = null;
			
			epgShiftCardView.setOnClickListener(null);
			epgShiftCardView = null;
			
			streamFormatLayout.setOnClickListener(null);
			streamFormatLayout = null;
			
			streamCardView.setOnClickListener(null);
			streamCardView = null;
			
			timeFormatLayout.setOnClickListener(null);
			timeFormatLayout = null;
			
			timeCardView.setOnClickListener(null);
			timeCardView = null;
			
			// Each view has its listener removed before its reference is dropped. The pairs are
			// independent of one another, so their order here does not matter.
			epgChannelUpdateLayout.setOnClickListener(null);
			epgChannelUpdateLayout = null;
			
			epgChannelUpdateCardView.setOnClickListener(null);
			epgChannelUpdateCardView = null;
			
			automationLayout.setOnClickListener(null);
			automationLayout = null;
			
			automationCardView.setOnClickListener(null);
			automationCardView = null;
			
			generalSettingsLayout.setOnClickListener(null);
			generalSettingsLayout = null;
			
			generalSettingsCardView.setOnClickListener(null);
			generalSettingsCardView = null;
			
			playerSettingsLayout.setOnClickListener(null);
			playerSettingsLayout = null;
			
			appUpdateCardView.setOnClickListener(null);
			appUpdateCardView = null;
			
			appUpdateLayout.setOnClickListener(null);
			appUpdateLayout = null;
			
			rateUsCardView.setOnClickListener(null);
			rateUsCardView = null;
			
			rateUsLayout.setOnClickListener(null);
			rateUsLayout = null;
			
			// playerLayout is the only clickable view with no activity field, so the nulling block
			// above never touches it and it is released only here.
			playerLayout.setOnClickListener(null);
			playerLayout = null;
			
		}
	}
}
