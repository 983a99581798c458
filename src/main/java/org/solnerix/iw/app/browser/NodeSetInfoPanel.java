/*
 * Shows a NodeSet's info HTML and turns clicks on its links into a page for the Provenance Info
 * pane. The constructor registers the panel as its own hyperlink listener. hyperlinkUpdate then
 * reads the clicked link's query string and picks one of three page kinds from its type and
 * srcUsgStr values. It builds that page's HTML and hands a new ProvenanceInfoPanel to the
 * UIBrowser instance, and escape guards the mapping, source and date text it inserts.
 */
package org.solnerix.iw.app.browser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.solnerix.iw.app.browser.details.ProvenanceDetails;
import org.solnerix.iw.app.util.config.ConfigParamsLoader;
import org.solnerix.pml.v2.pmlj.IWMapping;
import org.solnerix.pml.v2.util.PMLObjectManager;

/**
 * The "Info for Selected NodeSet" pane. Its provenanceInfo? links (written by
 * RenderNodeSet.getNodeSetInfoHTMLForToolkitBrowser) fill the Provenance Info pane.
 */
public class NodeSetInfoPanel extends HTMLPanel implements HyperlinkListener
{
	public NodeSetInfoPanel()
	{
		super();
		setContentType("text/html");
		setEditable(false);
		addHyperlinkListener(this);
	}

	public void hyperlinkUpdate(HyperlinkEvent event)
	{
		// Hover enter and exit events also arrive here; only a click builds a page.
		if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
			return;
		try
		{
			String eventDesc = event.getDescription().trim();
			String type = "", uri = "", srcUsgStr = "";
			// Everything after the first '?' is the query. With no '?', indexOf gives -1, so the
			// whole description is parsed.
			String[] params = eventDesc.substring(eventDesc.indexOf("?") + 1).split("&");
			for (int i = 0; i < params.length; i++)
			{
				// The limit of 2 splits at the first '=', so a decoded value may itself contain
				// '='. For "type=Language&uri=a%3Db", type is "Language" and uri is "a=b". A
				// repeated key keeps its last value.
				String[] tempParam = params[i].split("=", 2);
				String value = tempParam.length > 1 ? URLDecoder.decode(tempParam[1], "UTF-8") : "";
				if (tempParam[0].equalsIgnoreCase("type"))
					type = value;
				if (tempParam[0].equalsIgnoreCase("uri"))
					uri = value;
				if (tempParam[0].equalsIgnoreCase("srcUsgStr"))
					srcUsgStr = value;
			}

			String html;
			if (type.equals("VariableMapping"))
			{
				RenderNodeSet rns = new RenderNodeSet(PMLObjectManager.getNodeSet(uri), "Raw", "Dag");
				html = "<html><body><b>Variable Mappings</b><ul>";
				Iterator it = rns.getVariableMappings().iterator();
				while (it.hasNext())
				{
					IWMapping vm = (IWMapping) it.next();
					html += "<li>" + escape(vm.getMapFrom()) + " &rarr; " + escape(vm.getMapTo()) + "</li>";
				}
				html += "</ul></body></html>";
			}
			else if (type.equals("Language") || type.equals("InferenceEngine") || type.equals("InferenceRule"))
			{
				html = ProvenanceDetails.getProvenanceDetailsHTMLPage(uri, true, false, false);
				// Image paths in the details page point at the server's /iwbrowser/images. Here
				// they are rewritten to the images folder of the local IW home as a file URL, with
				// one slash after "file:" on Windows and two elsewhere.
				String fileProtocolStr = ConfigParamsLoader.isOSWindows() ? "file:/" : "file://";
				html = html.replace("/iwbrowser/images", fileProtocolStr + ConfigParamsLoader.getLocalIWHomePath()
						+ System.getProperty("file.separator") + "images");
			}
			else if (!srcUsgStr.equals(""))
			{
				// SourceUsageInfo, RenderSourceUsage and RenderV1SourceUsage: "source|usage date"
				String[] usage = srcUsgStr.split("\\|", 2);
				html = "<html><body><b>Source Usage</b><br>Source: <a href='Lookup?uri="
						+ URLEncoder.encode(usage[0], "UTF-8") + "'>" + escape(usage[0]) + "</a>";
				// A srcUsgStr without '|' has no usage date, so only the source line is shown.
				if (usage.length > 1)
					html += "<br>Usage Date: " + escape(usage[1]);
				html += "</body></html>";
			}
			else
				return;
			UIBrowser.getInstance().setProvenanceInfoPanel(new ProvenanceInfoPanel(html, false));
		}
		catch (Throwable _t)
		{
			// Any failure is only printed; the Provenance Info pane keeps its previous content.
			_t.printStackTrace();
		}
	}

	private static String escape(String s)
	{
		// '&' is replaced first so the entities added for '<' and '>' are not escaped again. A
		// null gives "".
		return s == null ? "" : s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
	}
}
