/*
 * Orders report row DTOs first by security domain name and then by agent name. Both keys are
 * compared with a Collator for the given locale, so the order follows that language's rules. For
 * each key a null value sorts before any non-null value, and two nulls tie.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.report.data.AgentReportDto;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Sorts agent report rows by security domain, then by agent name.
 */

public class AgentsComparator implements Comparator
{
	private Collator collator = null;

	/**
	 * @param locale
	 */
	public AgentsComparator(Locale locale)
	{
		this.collator = Collator.getInstance(locale);
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2)
	{
		int result = 0;

		AgentReportDto dto1 = (AgentReportDto) o1;
		AgentReportDto dto2 = (AgentReportDto) o2;

		// For example, a row with a null domain compares as -1 against one whose domain is
		// "Finance", so it is placed first.
		if (dto1.getSecDomain() == null)
		{
			result = (dto2.getSecDomain() == null) ? 0 : -1;
		}
		else if (dto2.getSecDomain() == null)
		{
			result = 1;
		}
		else
		{
			result = this.collator.compare((String) dto1.getSecDomain(),
					(String) dto2.getSecDomain());
		}

		// Names are compared only when the domains tie.
		if (result != 0)
		{
			return result;
		}

		if (dto1.getName() == null)
		{
			result = (dto2.getName() == null) ? 0 : -1;
		}
		else if (dto2.getName() == null)
		{
			result = 1;
		}
		else
		{
			result = this.collator.compare((String) dto1.getName(),
					(String) dto2.getName());
		}
		return result;
	}
}
