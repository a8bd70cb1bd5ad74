/*
 * Tracks one paged report for a MigrationTask: the page files added so far, a fixed rows-per-page
 * setting, a running row count and a relative HTML URL. incrementRowsOutput and addPagedOutputFile
 * each update their own counter independently. The page count is the number of files added and is
 * not computed from rows.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PagedReport 
{
  private MigrationTask migrationTask                = null;
  /**
   * Initial capacity 10 only presizes the list; any number of files can be added.
   */
  private ArrayList<File> pagedOutputFiles           = new ArrayList<File>(10);
  private int rowsPerPage                            = 0;
  private int totalRowsOutput                        = 0;
  private String relativeHTMLFileURL                 = null;
  
	public PagedReport(final MigrationTask migrationTask, int rowsPerPage)
	{
	  this.migrationTask                    = migrationTask;
      this.rowsPerPage                      = rowsPerPage;
	}

	public void addPagedOutputFile(File pagedOutputFile)
	{
	  pagedOutputFiles.add(pagedOutputFile);
	  return;
	}
	
	/**
	 * Returns the live list, so a caller that adds to it also changes getTotalPageCount.
	 */
	public List<File> getPagedOutputFiles()
	{
	  return pagedOutputFiles;
	}
	
	public void incrementRowsOutput()
	{
	  this.totalRowsOutput++;
	  return;
	}

	public int getRowsPerPage()
	{
	  return rowsPerPage;
	}
	
	public int getTotalRowsOutput()
	{
	  return totalRowsOutput;
	}
	
	/**
	 * Example: with rowsPerPage 50, 120 rows counted and 3 files added, this returns 3. With no
	 * files added it returns 0, however many rows were counted.
	 */
	public int getTotalPageCount()
	{
	  return pagedOutputFiles.size();
	}

	public MigrationTask getMigrationTask() {
		return migrationTask;
	}


	public void setRelativeHTMLFileURL(String relativeHTMLFileURL) {
		this.relativeHTMLFileURL = relativeHTMLFileURL;
	}


	public String getRelativeHTMLFileURL() {
		return relativeHTMLFileURL;
	}

  
}
