/*
 * Turns MyBenefits' parallel name and icon lists into the arrays CustomLoanAdapter takes, and
 * leaves all row drawing to that superclass.
 */
package com.eldato.sharp.profile;

import com.eldato.sharp.profileadapter.CustomLoanAdapter;

import java.util.ArrayList;

/**
 * MyBenefits' rows: each name with the icon at the same index, as CustomLoanAdapter shows them.
 */
public class CustomAdapter extends CustomLoanAdapter {

	public CustomAdapter(MyBenefits mainActivity, ArrayList<String> prgmNameList,
			ArrayList<Integer> prgmImages) {
		super(mainActivity, prgmNameList.toArray(new String[0]), icons(prgmImages));
	}

	/**
	 * Unboxes each Integer into an int array of the same length; a null entry throws
	 * NullPointerException.
	 */
	private static int[] icons(ArrayList<Integer> prgmImages) {
		int[] icons = new int[prgmImages.size()];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = prgmImages.get(i);
		}
		return icons;
	}
}
