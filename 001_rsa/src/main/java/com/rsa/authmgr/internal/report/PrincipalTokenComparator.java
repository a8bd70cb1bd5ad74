package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.report.data.PrincipalTokenReportDTO;

import java.text.Collator;
import java.util.Comparator;

public class  PrincipalTokenComparator implements Comparator<PrincipalTokenReportDTO> {

	private Collator collator = null;

	public PrincipalTokenComparator(Collator collator) {
		this.collator = collator;
	}

	private boolean notEqual(String a, String b) {
		// true if exactly one string is null,
		// or both are non-null and they differ
		boolean retvalue = (a == null) != (b == null);
		if (!(a == null || b == null)) {
			if (!a.equals(b))
				retvalue = true;
		}
		return retvalue;
	}

	private int compareNullable(String a, String b) {
		// a null sorts before any non-null value
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		return collator.compare(a, b);
	}

	/**
	 * Orders by principal security domain, then last name, first name and token serial, all
	 * compared with the collator. For the first three keys a null sorts before any non-null
	 * value; two nulls tie and the comparison moves on to the next key.
	 */
	public int compare(
			PrincipalTokenReportDTO userToken1,
			PrincipalTokenReportDTO userToken2) {

		String prop1 = userToken1.getPrincipalSecurityDomain();
		String prop2 = userToken2.getPrincipalSecurityDomain();
		if (notEqual(prop1,prop2))
			return compareNullable(prop1,prop2);

		prop1 = userToken1.getPrincipalLastName();
		prop2 = userToken2.getPrincipalLastName();
		if (notEqual(prop1,prop2))
			return compareNullable(prop1,prop2);
		// Now we compare first name
		prop1 = userToken1.getPrincipalFirstName();
		prop2 = userToken2.getPrincipalFirstName();
		if (notEqual(prop1,prop2))
			return compareNullable(prop1,prop2);
		// third by serial
		prop1 = userToken1.getTokenSerialNumber();
		prop2 = userToken2.getTokenSerialNumber();
		// Serials are compared as collated text, not as numbers, so "100" sorts before "99".
		return collator.compare(prop1,prop2);
	}
}
