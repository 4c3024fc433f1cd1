/*
 * Shows a list of BenefitModel items, inflating one listbenefit row for each, and reuses recycled
 * rows through a holder of their four text views so view lookups happen only once per row.
 */
package com.eldato.sharp.profile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterBenefit extends ArrayAdapter<BenefitModel> {

	Activity context;
	private final List<BenefitModel> benefitvalalists;

	public CustomAdapterBenefit(Activity context,List<BenefitModel> benefitvalalists) {
		super(context, R.layout.listbenefit, benefitvalalists);
		this.context = context;
		this.benefitvalalists = benefitvalalists;
	}
	/**
	 * Caches the row's four text views and is stored as the row's tag, so a recycled row can skip
	 * findViewById.
	 */
	static class HistoryViewHolderBenefit {
		protected TextView BName;
		protected TextView Bvalues;
		protected TextView policyid;
		protected TextView BRemarks;
	}
	@Override
	public View getView(int position, View converview, ViewGroup parent) {
		final HistoryViewHolderBenefit historyViewHolderBenefit;
		if (converview == null) {
			LayoutInflater inflator = context.getLayoutInflater();
			converview = inflator.inflate(R.layout.listbenefit, null);
			historyViewHolderBenefit = new HistoryViewHolderBenefit();
			historyViewHolderBenefit.BName = (TextView) converview.findViewById(R.id.bn);
			historyViewHolderBenefit.Bvalues = (TextView) converview.findViewById(R.id.bv);
			historyViewHolderBenefit.policyid = (TextView) converview.findViewById(R.id.bp);
			historyViewHolderBenefit.BRemarks = (TextView) converview.findViewById(R.id.br);
			// This untagged holder is what the else branch reads back when a row is recycled.
			converview.setTag(historyViewHolderBenefit);
			converview.setTag(R.id.bn, historyViewHolderBenefit.BName);
			converview.setTag(R.id.bv, historyViewHolderBenefit.Bvalues);
			converview.setTag(R.id.bp, historyViewHolderBenefit.policyid);
			converview.setTag(R.id.br, historyViewHolderBenefit.BRemarks);
		} else {
			historyViewHolderBenefit = (HistoryViewHolderBenefit) converview.getTag();
		}
		// Every call rewrites all four fields, because a recycled row still shows the previous
		// item's text.
		historyViewHolderBenefit.BName.setText(benefitvalalists.get(position).getBenefitName());
		historyViewHolderBenefit.Bvalues.setText(benefitvalalists.get(position).getValues());
		historyViewHolderBenefit.policyid.setText(benefitvalalists.get(position).getPolicyid());
		historyViewHolderBenefit.BRemarks.setText(benefitvalalists.get(position).getRemarks());
		return converview;
	}
}
