package com.rsa.authmgr.admin.migration.utility;

import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class has code to process particular check and its severity type into a
 * HTML object.
 * 
 * 
 */

public class HTMLReportGenerator {

	/**
	 * 
	 * New Line separator to HTML data
	 */
	public final String NEW_LINE = System.getProperty("line.separator");

	/**
	 * Metadata tag for HTML file
	 */
	private final String metadata = "<meta http-equiv=\"Content-Type\" content=\"text/html;charset=UTF-8\" />";
	
	/**
	 * 
	 * Title of the HTML file
	 */
	private String tabTitle;

	/**
	 * 
	 * HTML report content
	 */
	private String HTMLReport;

	/**
	 *
	 * Style class tag for Title of the HTML report page
	 */
	public final String titleClass = "reportTitle";

	/**
	 *
	 * Style id tag for Copyright of the HTML report page
	 */
	public final String copyrightId = "copyright";

	/**
	 *
	 * Style class tag for html body div
	 */
	public final String centerClass = "center-left";

	public HTMLReportGenerator(String tabTitle) {

		// An empty or null title falls back to "RSA Report". setTabTitle does not apply this
		// default.
		if (StringUtils.isNotEmpty(tabTitle))
			this.tabTitle = tabTitle;
		else
			this.tabTitle = "RSA Report";
	}

	/**
	 * generateHTMLReport or setHTMLReport must run first, or HTMLReport is null. Files.write
	 * creates the file or overwrites an existing one.
	 */
	protected void saveReport(String reportFilePath) throws IOException {
		Path path = Paths.get(reportFilePath);
		Files.write(path, this.HTMLReport.getBytes(StandardCharsets.UTF_8));
	}

	protected void savePreMigartionCheckReport(String reportPath) throws IOException {
		saveReport(reportPath);
	}


	/**
	 * 
	 * @param report - Top level HTML report Object
	 */
	public void generateHTMLReport(String report) {

		StringBuilder renderedHtml = new StringBuilder();
		renderedHtml.append(startHTMLHead(this.tabTitle))
				.append(appendStyleTag()).append(endHTMLHead(report))
				.append(startHTMLBody()).append(report).append(appendCopyright())
				.append(endHTMLBody()).append(endHTMLTag());
		
		// Each call replaces the previous report.
		this.HTMLReport = renderedHtml.toString();
	}
	
	/**
	 * 
	 * @param value - String to be rendered in the HTML object
	 * @return a HTML safe String
	 */
	public String processHTMLData(String value) {

		// Null becomes an empty string, so absent values can go straight into the markup.
		if (value != null)
			return StringEscapeUtils.escapeHtml(value);

		return "";
	}

	/**
	 * 
	 * @return HTML start tag and metadata tag
	 */
	private StringBuilder startHTMLHead(String title) {
		StringBuilder sb = new StringBuilder();

		// The title is escaped because it lands inside the title element.
		sb.append("<html>").append(this.NEW_LINE).append("<head>").append(this.NEW_LINE).append("<title>")
				.append(processHTMLData(title)).append("</title>").append(this.NEW_LINE).append(this.metadata)
				.append(this.NEW_LINE);

		return sb;
	}

	/**
	 * 
	 * @return Style tag part of HTML Header tag
	 */
	private StringBuilder appendStyleTag() {

		StringBuilder sb = new StringBuilder();
		sb.append("<style>").append(this.NEW_LINE).append(".reportTitle").append(this.NEW_LINE).append("{").append(this.NEW_LINE).append("text-align: center;")
				.append(this.NEW_LINE).append("}").append(this.NEW_LINE)
				.append(".center-left").append(this.NEW_LINE).append("{").append(this.NEW_LINE)
				.append("margin: auto;").append(this.NEW_LINE).append("width: 80%;")
				.append(this.NEW_LINE).append("padding: 12px;").append(this.NEW_LINE)
				.append("}").append(this.NEW_LINE)
				.append("table").append(this.NEW_LINE).append("{").append(this.NEW_LINE)
				.append("margin-left: auto;").append(this.NEW_LINE)
				.append("margin-right: auto;").append(this.NEW_LINE)
				.append("font-family: Arial, Helvetica, sans-serif;").append(this.NEW_LINE).append("width: 80%;")
				.append(this.NEW_LINE).append("}").append(this.NEW_LINE)
				.append("table td, table th").append(this.NEW_LINE).append("{").append(this.NEW_LINE)
				.append("border: 1px solid #000;").append(this.NEW_LINE).append("padding: 8px;")
				.append(this.NEW_LINE).append("vertical-align: top;").append(this.NEW_LINE).append("}").append(this.NEW_LINE)
				.append("table th").append(this.NEW_LINE).append("{").append(this.NEW_LINE).append("padding-top: 12px;")
				.append(this.NEW_LINE).append("padding-bottom: 12px;").append(this.NEW_LINE).append("text-align: center;")
				.append(this.NEW_LINE).append("}").append(this.NEW_LINE).append("table tr.error {background-color: #f4c1bb;}")
				.append(this.NEW_LINE).append("table tr.warn {background-color: #fafe91;}").append(this.NEW_LINE)
				.append("#" + this.copyrightId).append(this.NEW_LINE).append("{").append(this.NEW_LINE)
				.append("margin-top: 12px;").append(this.NEW_LINE).append("margin-bottom: 12px;")
				.append(this.NEW_LINE).append("text-align: center;").append(this.NEW_LINE).append("font-size: 0.6em;")
				.append(this.NEW_LINE).append("}").append(this.NEW_LINE)
				.append("</style>").append(this.NEW_LINE);

		return sb;
	}

	/**
	 * 
	 * @return HTML end head tag
	 */
	private StringBuilder endHTMLHead(String title) {
		StringBuilder sb = new StringBuilder();

		sb.append("</head>").append(this.NEW_LINE);

		return sb;
	}

	/**
	 * 
	 * @return Start HMTL body tag
	 */
	private StringBuilder startHTMLBody() {
		StringBuilder sb = new StringBuilder();

		sb.append("<body>").append(this.NEW_LINE);

		return sb;
	}

	/**
	 * 
	 * @return Append copyright information to the HTML body
	 */
	private StringBuilder appendCopyright() {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("<div id=\"" + this.copyrightId + "\">").append(this.NEW_LINE)
			.append("<span>").append(this.NEW_LINE)
				.append(AMMigrateRadiusDataCLU.format("report.copyright")).append(this.NEW_LINE)
			.append("</span>").append(this.NEW_LINE)
			.append("</div>").append(this.NEW_LINE);
		return sb;
	}

	/**
	 * 
	 * @return HTML end body tag
	 */
	private StringBuilder endHTMLBody() {
		StringBuilder sb = new StringBuilder();

		sb.append("</body>").append(this.NEW_LINE);

		return sb;
	}

	/**
	 * 
	 * @return End html tag
	 */
	private StringBuilder endHTMLTag() {
		StringBuilder sb = new StringBuilder();

		sb.append("</html>").append(this.NEW_LINE);

		return sb;
	}

	public String getTabTitle() {
		return tabTitle;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public String getHTMLReport() {
		return HTMLReport;
	}

	public void setHTMLReport(String htmlReport) {
		this.HTMLReport = htmlReport;
	}

}
