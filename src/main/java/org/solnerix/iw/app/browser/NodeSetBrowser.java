package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.solnerix.iw.app.browser.util.BrowserTemplate;
import org.solnerix.iw.app.util.IWDocHelper;
import org.solnerix.iw.app.util.config.IWBase;

/**
 *	This class is the servlet docroot/NodeSetBrowser.
 *
 */
public class NodeSetBrowser extends HttpServlet
{

	public final static String MODE_FULL = "full";

	public final static String MODE_PRINTER = "printer";

	public final static String MODE_LENS = "lens";

	public final static String STYLE_ENGLISH = "English";

	public final static String STYLE_PROOF = "Proof";
	
	public final static String STYLE_DAG = "Dag";

	String contextPath = null;

	/**
	 * Render the requested URL in 'lens only' mode of English rendering,
	 * using the context path of the last request.
	 * @param _URL the URL to be rendered
	 * @return the string containing the HTML encoded markup to be displayed.
	 */
	public String printLensEnglishStyle(String _URL)
	{
		return printLensEnglishStyle(_URL,contextPath);
	}


	/**
	 * Render the requested URL in 'lens only' mode of English rendering.
	 * @param _URL the URL to be rendered
	 * @param _contextPath the servlet context path
	 * @return the string containing the HTML encoded markup to be displayed.
	 */
	public String printLensEnglishStyle(String _URL, String _contextPath)
	{
		return PlainEnglishStyle.toString(MODE_LENS, _URL, 2, 900, STYLE_ENGLISH, _contextPath);
	}

	/**
	 * Render the requested URL in 'lens only' mode of simplified English rendering.
	 * @param _URL the URL to be rendered
	 * @return the string containing the HTML encoded markup to be displayed.
	 */
	public String printLensSimpleEnglishStyle(String _URL)
	{
		return PlainEnglishStyle.getSimplifiedHTMLString(MODE_LENS, _URL, 2, 900, STYLE_ENGLISH);
	}


	/**
	 * Return the NodeSet Browser footnote/feedback banner for a given mode.
	 * @param _mode <code>lens</code>, <code>full</code>, or <code>printer</code>
	 * @return the NodeSet Browser footnote/feedback for a given mode
	 */
	protected static String printFootnote(String _mode)
	{
		if (_mode.equals(MODE_FULL))
		{
			return BrowserTemplate.FOOTNOTE;
		}
		else if (_mode.equals(MODE_PRINTER))
		{
			return BrowserTemplate.FOOTNOTE_SIMPLIFIED;
		}
		else
		{
			return "";
		}
	}


	/**
	 * Returns a message information/error banner.
	 * @param _message the message to be displayed.
	 * @param _mode <code>lens</code>, <code>full</code>, or <code>printer</code>
	 * @param _URL the URL requested by the user;
	 * @param _magnitude the preferred magnitude value set by the user.
	 * @param _width the preferred width value set by the user.
	 * @param _style the preferred style value set by the user.
	 * @param _format the preferred format value set by the user.
	 * @return a message information/error banner.
	 */
	protected static String printMessage(String _message,
			String _mode,
			String _URL,
			int _magnitude,
			int _width,
			String _style,
			String _format,
			String _contextPath)
	{
		return (BrowserTemplate.getBrowserHeaderForContext(_width,_magnitude,_format,_style,_URL,"","",_contextPath) +
				"<P>\n" +
				"<STRONG>" + _message + "</STRONG>\n" +
				"<P>\n" +
				printFootnote(_mode));
	}


	/**
	 * Do the morphing of URL to render.
	 * @param request the servlet's request object.
	 * @param response the servlet's response object.
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doGet( HttpServletRequest request,
			HttpServletResponse response) throws ServletException,IOException
	{
		String _message = "";
		int _magnitude = 1;
		int _width = 900;
		String _style = STYLE_ENGLISH;
		String _format = "English";

		contextPath = request.getContextPath();

		RequestDispatcher initDisp = request.getRequestDispatcher("/InitConfig");

		initDisp.include(request, response);
		response.setContentType("text/html");
		PrintWriter out = response.getWriter();

		getServletContext();

		//		Setting mode
		String _mode = MODE_FULL;
		String _modeStr = request.getParameter("mode");
		if (_modeStr != null &&
				( _modeStr.equals(MODE_LENS) ||
						_modeStr.equals(MODE_FULL) ||
						_modeStr.equals(MODE_PRINTER) )
		   )
		{
			_mode = _modeStr;
		}
		else
		{
			_mode = MODE_FULL;
		}
		// end:setting mode

		//magnitude setting
		_magnitude = 1;
		String _magStr = request.getParameter("mg");
		if (_magStr != null && !_magStr.equals(""))
		{
			try{_magnitude = Integer.parseInt(_magStr,10);
			}catch(Exception _e){_e.printStackTrace();}
			if (_magnitude<1) _magnitude = 1;
		}
		//end: magnitude -> _magnitude

		//width setting
		_width = 900;
		String _widthStr = request.getParameter("w");
		if (_widthStr != null && !_widthStr.equals(""))
		{
			try
			{
				_width = Integer.parseInt(_widthStr,10);
				if (_width <500) _width = 500;
				if (_width>=500  && _width <600) _width = 500;
				if (_width>=600  && _width <700) _width = 600;
				if (_width>=700  && _width <800) _width = 700;
				if (_width>=800  && _width <900) _width = 800;
				if (_width>=900  && _width <1000) _width = 900;
				if (_width>=1000  && _width <1100) _width = 1000;
				if (_width>=1100  && _width <1200) _width = 1100;
				if (_width>=1200  && _width <1300) _width = 1200;
				if (_width>=1300  && _width <1400) _width = 1300;
				if (_width>=1400  && _width <1500) _width = 1400;
				if (_width>=1500  && _width <1600) _width = 1500;
				if (_width>1600) _width = 1600;
			}
			catch(Exception _e)
			{
				_e.printStackTrace();
				_width=900;
			}
		}
		//end: width -> _width

		//style
		_style = STYLE_DAG;
		String _styleStr = request.getParameter("st");
		if ( _styleStr != null &&
				( _styleStr.equals(STYLE_ENGLISH) ||
						_styleStr.equals(STYLE_PROOF) ||
						_styleStr.equals(STYLE_DAG) ))
		{
			_style = _styleStr;
		}
		//end: style

		//format setting
		_format = "Raw";
		String _formatStr = request.getParameter("fm");
		if ( _formatStr != null)
		{
			_format = _formatStr;
		}
		//end:format

		boolean _URI_OK = true;
		//        Get URL attribute
		String _URL = request.getParameter("url");
		if (_URL == null || _URL.equals("")) {
			_URL = "";
			_message = "A URL should be requested.";
			out.println(printMessage(_message,_mode,_URL,_magnitude,_width,_style,_format, contextPath));
		} else
		{
			try
			{
				URL _u = new URL(_URL);
			}
			catch (MalformedURLException _m)
			{
				_message = "Requested URL is malformed.";
				_URI_OK = false;
				out.println(printMessage(_message,_mode,_URL,_magnitude,_width,_style,_format, contextPath));
				return;
			}
			if ( !IWBase.exists(_URL) )
			{
				_message = ("Requested URL is unavailable for loading from the Web.");
				_URI_OK = false;
				out.println(printMessage(_message,_mode,_URL,_magnitude,_width,_style,_format, contextPath));
				return;
			}

			String _typeDoc = IWDocHelper.getIWType(_URL);
			if (_typeDoc.equals("NodeSet"))
			{
				if ( _style.equals(STYLE_PROOF) )
				{
					//Proof style-specific
					if ( _magnitude>3 ) _magnitude=3;
					out.println(ProofStyle.toString(_mode,_URL,_magnitude,_width,_format, contextPath));
				}
				else if (_style.equals(STYLE_DAG) )
				{
					//Dag style-specific
					RequestDispatcher dispatcher = request.getRequestDispatcher("/viewproof");
					dispatcher.include(request, response);
				}
				else //English style
				{
					out.println(PlainEnglishStyle.toString(_mode,_URL,_magnitude,_width,_format, contextPath));
				}
			}
			else if (_typeDoc.equals("Query")) {
				out.println(RenderQuery.getHTMLSegmentForWebBrowser(_mode,_URL,_magnitude,_width,_format,_style, contextPath));
			}
			else
			{
				out.println(RenderURL.toString(_mode,_URL,_magnitude,_width,_format,_style, contextPath));
				return;
			}
			out.println(printFootnote(_mode));
			out.flush();
		}
	}


	/**
	 * Render the morphed URL
	 * @param request the server's request object
	 * @param response the server's response object
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
		doGet(request,response);
	}

}
