/*
 * Serves an editable view of the proof named by the url request parameter: doGet reads display
 * options from the request, keeps the loaded node-set tree cached in the HTTP session per url,
 * applies any edit action named by perform to that cached tree, then renders it as HTML through
 * EditDagStyle. The session attribute EditProofs maps each proof url to a small map holding the
 * load depth under "mag" and the IWNodeSetOccur under "nodeset". Edits therefore persist across
 * requests until a Restore or a change of magnitude reloads the tree. The query string is carried
 * into the rendered page with one-shot action fields removed, so following its links does not
 * repeat an action.
 */
package org.solnerix.iw.app.browser;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.solnerix.iw.app.util.StringReplacer;
import org.solnerix.iw.pml.pmlj.IWNodeSetOccur;
import org.solnerix.iw.pml.util.IWPMLObjectManager;

/**
 * This class is a servlet that generates an editable sub-proof based on
 * parameters given in the URL.
 */
public class EditProof extends HttpServlet {
    /**
     * Accepted values of the mode, st and fm parameters; doGet tests the same text as string
     * literals.
     */
    public final static String MODE_FULL = "full";
    public final static String MODE_PRINTER = "printer";
    public final static String MODE_LENS = "lens";
    public final static String STYLE_ENGLISH = "English";
    public final static String STYLE_PROOF = "Proof";
    public final static String STYLE_DAG = "Dag";
    public final static String FORMAT_ENGLISH = "English";
    public final static String FORMAT_KIF = "KIF";

    /**
     * Runs in a fixed order: parse and clamp the options, fetch or load the cached node set, apply
     * perform, then render. Rendering has to follow the edit step so the page shows the edited
     * tree. Any exception, such as a non-numeric node id, ends in the catch block, which writes
     * the stack trace as the page body.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        String _mode;     										//full, printer, or lens
        int _magnitude = 1;      									//depth of subproof displayed
        int _width = 900;        									//width of window displayed
        String _style = "Dag";  									//proof style (English, Proof, Dag)
        String _format = "Raw"; 									//format (English, KIF, Raw)
        PrintWriter out = null;
        String result = "";

        request.getContextPath();
        StringBuffer requestURL = request.getRequestURL();

        //parameters of the URL
        String url_param = request.getQueryString();
        if (url_param == null) url_param = "";  //a form POST has no query string

        //DRshort is the short name of the rule page the user is coming from, if applicable.
        String DRshort = request.getParameter("DRshort");

        //the underlying original proof to be viewed/edited
        String uri = request.getParameter("url");
        if (uri == null) {
            System.out.println("EditProof: node set url(request param url) is null");
        }


        //grab or create the HashMap
        HttpSession session = request.getSession();
        //set the session to last for 1 hour
        session.setMaxInactiveInterval(3600);
        // Per-session cache keyed by proof url; each value is a map with keys "mag" (Integer load
        // depth) and "nodeset" (the loaded tree). It is null on the first request of a session.
        HashMap proofs = (HashMap) session.getAttribute("EditProofs");
        HashMap proof = null;
        IWNodeSetOccur nodeset = null;


        //get the arguments passed to this servlet
        _mode = "full";
        String mode = request.getParameter("mode");
        // Anything other than lens, full or printer, including an absent parameter, falls back to
        // full.
        if ((mode == null) || (mode != null) && !(mode.equals("lens") || mode.equals("full") || mode.equals("printer"))) {
            _mode = "full";
        } else {
            _mode = mode;
        }

        _magnitude = 1;
        String mg = request.getParameter("mg");
        // A value that fails to parse leaves the default of 1 and only logs the stack trace; zero
        // or negative values are raised to 1, so mg=0 gives 1.
        if ((mg != null) && !mg.equals("")) {
            try {
                _magnitude = Integer.parseInt(mg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (_magnitude < 1) _magnitude = 1;
        }

        _width = 900;
        String w = request.getParameter("w");
        if ((w != null) && !w.equals("")) {
            try {
                // The chain below floors the value to a hundred and clamps it to 500..1600: 1234
                // becomes 1200, 450 becomes 500, 1650 becomes 1600, and 1600 itself matches no
                // branch and stays.
                _width = Integer.parseInt(w, 10);
                //only multiples of 100 from 500 to 1600 are allowed
                if (_width < 500) _width = 500;
                if (_width >= 500 && _width < 600) _width = 500;
                if (_width >= 600 && _width < 700) _width = 600;
                if (_width >= 700 && _width < 800) _width = 700;
                if (_width >= 800 && _width < 900) _width = 800;
                if (_width >= 900 && _width < 1000) _width = 900;
                if (_width >= 1000 && _width < 1100) _width = 1000;
                if (_width >= 1100 && _width < 1200) _width = 1100;
                if (_width >= 1200 && _width < 1300) _width = 1200;
                if (_width >= 1300 && _width < 1400) _width = 1300;
                if (_width >= 1400 && _width < 1500) _width = 1400;
                if (_width >= 1500 && _width < 1600) _width = 1500;
                if (_width > 1600) _width = 1600;

            } catch (Exception e) {
                e.printStackTrace();
                _width = 900;   //just make it default.
            }

        }

        _style = "Dag";
        String style = request.getParameter("st");
        // An absent or unrecognised st value yields English, not the Dag value set just above.
        if ((style != null) && (style.equals("English") || style.equals("Proof") || style.equals("Dag"))) {
            _style = style;
        } else {
            _style = "English";
        }

        _format = "Raw";
        String fm = request.getParameter("fm");
        // Likewise an absent or unrecognised fm yields English; only English, Raw and KIF pass
        // through unchanged.
        if ((fm != null) && (fm.equals("English") || fm.equals("Raw") || fm.equals("KIF"))) {
            _format = fm;
        } else {
            _format = "English";
        }

        //now based on the architecture of the servlet, generate the sub-proof

        try {
            // First request in this session: build the cache, load the tree to depth magnitude+1,
            // assign node ids through EditDagStyle, and store the map as the EditProofs session
            // attribute.
            if (proofs == null) {
                proofs = new HashMap();
                proof = new HashMap();
                nodeset = IWPMLObjectManager.loadNodeSetOccurrence(uri, (_magnitude + 1));
                EditDagStyle.setNodeSetNodeId(nodeset);
                proof.put("mag", new Integer(_magnitude));
                proof.put("nodeset", nodeset);
                proofs.put(uri, proof);
                session.setAttribute("EditProofs", proofs);

            } else if (proofs.containsKey(uri)) {
                //found it in the older map.  See if we can reuse nodeset.
                proof = (HashMap) proofs.get(uri);
                nodeset = (IWNodeSetOccur) proof.get("nodeset");
                // The stored depth decides reuse: a tree cached with mg=2 is reused for another
                // mg=2 request but reloaded for mg=3, which also drops any edits made to it.
                int mag = ((Integer) proof.get("mag")).intValue();

                //reuse the nodeset unless it is missing or was loaded with another magnitude
                if ((nodeset == null) || (mag != _magnitude)) {
                    if (nodeset == null) {
                        System.out.println("EditProof: nodeset is null" + " but mag=" + mag + ", and _magnitude=" + _magnitude);

                    } else {
                        System.out.println("EditProof: top-nodeset is NOT null" + " and mag=" + mag + ", and _magnitude=" + _magnitude);
                    }

                    // The reload replaces both entries under the same url key, so the old tree and
                    // its edits are no longer reachable from the cache.
                    nodeset = IWPMLObjectManager.loadNodeSetOccurrence(uri, (_magnitude + 1));
                    EditDagStyle.setNodeSetNodeId(nodeset);

                    //now reset the values in this hashmap, remove the old ones, and put in the new ones
                    proof.remove("mag");
                    proof.put("mag", new Integer(_magnitude));
                    proof.remove("nodeset");
                    proof.put("nodeset", nodeset);
                    proofs.remove(uri);
                    proofs.put(uri, proof);

                }

            } else {
                //the proofs hashmap does not contain this uri.  Need to create new nodeset for this one.
                nodeset = IWPMLObjectManager.loadNodeSetOccurrence(uri, (_magnitude + 1));
                EditDagStyle.setNodeSetNodeId(nodeset);
                proof = new HashMap();
                proof.put("mag", new Integer(_magnitude));
                proof.put("nodeset", nodeset);
                proofs.put(uri, proof);
            }

            //handle deleting/undeleting/removing/unremoving nodes and rules, as well as searching/replacing within the conclusions


            String modFrom = request.getParameter("modFrom");
            String modTo = request.getParameter("modTo");

            //if these params are in the url_param, then strip them off
            if (url_param.indexOf("&modFrom=") >= 0) {
                // The edit fields are removed from the carried query string so rendered links do
                // not resend them; the ampersand-prefixed form is tried first so a field in the
                // middle leaves no doubled separator.
                url_param = StringReplacer.replaceAll(url_param, "&modFrom=" + modFrom, "");
            } else if (url_param.indexOf("modFrom=") >= 0) {
                url_param = StringReplacer.replaceAll(url_param, "modFrom=" + modFrom, "");
            }
            if (url_param.indexOf("&modTo=") >= 0) {
                url_param = StringReplacer.replaceAll(url_param, "&modTo=" + modTo, "");
            } else if (url_param.indexOf("modTo=") >= 0) {
                url_param = StringReplacer.replaceAll(url_param, "modTo=" + modTo, "");
            }

            String perform = request.getParameter("perform");  //can be Update, Restore, Replace or Finish

            // An absent perform skips all edits and just renders the cached tree.
            if (perform != null) {
                if (perform.equalsIgnoreCase("Update")) {
                    //handle delete, remove, undelete, unremove, noRule, unNoRule
                    String[] delete = request.getParameterValues("delete");
                    String[] undelete = request.getParameterValues("undelete");
                    String[] remove = request.getParameterValues("remove");
                    String[] unremove = request.getParameterValues("unremove");
                    String[] noRule = request.getParameterValues("noRule");
                    String[] unNoRule = request.getParameterValues("unNoRule");

                    // Each checked id is parsed as a long and looked up in the cached tree; a
                    // non-numeric id throws and ends on the error page. delete hides a node with
                    // second argument true and remove with false; undelete and unremove reverse
                    // them with the same second arguments.
                    if ((delete != null) && (delete.length > 0)) {
                        int size = delete.length;
                        for (int i = 0; i < size; i++) {
                            // The regex used below drops the field and its leading ampersand while
                            // the lookahead keeps the following one: "url=a&delete=7&mg=2" becomes
                            // "url=a&mg=2", and a leading "delete=7&mg=2" becomes "&mg=2", whose
                            // ampersand is cut before rendering.
                            String id = delete[i];
                            long idl = Long.parseLong(id);
                            IWNodeSetOccur node = nodeset.getNodeByID(idl);
                            node.setNodesVisible(false, true);
                            //remove this id=LONG from the url_param
                            url_param = url_param.replaceAll("(^|&)delete=" + id + "(?=&|$)", "");
                        }
                    }
                    if ((undelete != null) && (undelete.length > 0)) {
                        int size = undelete.length;
                        for (int i = 0; i < size; i++) {
                            String id = undelete[i];
                            long idl = Long.parseLong(id);
                            IWNodeSetOccur node = nodeset.getNodeByID(idl);
                            node.setNodesVisible(true, true);
                            //remove this id=LONG from the url_param
                            url_param = url_param.replaceAll("(^|&)undelete=" + id + "(?=&|$)", "");
                        }
                    }
                    if ((remove != null) && (remove.length > 0)) {
                        int size = remove.length;
                        for (int i = 0; i < size; i++) {
                            String id = remove[i];
                            long idl = Long.parseLong(id);
                            IWNodeSetOccur node = nodeset.getNodeByID(idl);
                            node.setNodesVisible(false, false);
                            //remove this id=LONG from the url_param
                            url_param = url_param.replaceAll("(^|&)remove=" + id + "(?=&|$)", "");
                        }
                    }
                    if ((unremove != null) && (unremove.length > 0)) {
                        int size = unremove.length;
                        for (int i = 0; i < size; i++) {
                            String id = unremove[i];
                            long idl = Long.parseLong(id);
                            IWNodeSetOccur node = nodeset.getNodeByID(idl);
                            node.setNodesVisible(true, false);
                            //remove this id=LONG from the url_param
                            url_param = url_param.replaceAll("(^|&)unremove=" + id + "(?=&|$)", "");
                        }
                    }
                    if ((noRule != null) && (noRule.length > 0)) {
                        int size = noRule.length;
                        for (int i = 0; i < size; i++) {
                            String id = noRule[i];
                            long idl = Long.parseLong(id);
                            IWNodeSetOccur node = nodeset.getNodeByID(idl);
                            // noRule and unNoRule act on the node's selected inference step,
                            // toggling whether its rule is shown rather than hiding the node
                            // itself.
                            node.getSelectedInferenceStepOccurrence().setInferenceRuleVisible(false);
                            //remove this id=LONG from the url_param
                            url_param = url_param.replaceAll("(^|&)noRule=" + id + "(?=&|$)", "");
                        }
                    }
                    if ((unNoRule != null) && (unNoRule.length > 0)) {
                        int size = unNoRule.length;
                        for (int i = 0; i < size; i++) {
                            String id = unNoRule[i];
                            long idl = Long.parseLong(id);
                            IWNodeSetOccur node = nodeset.getNodeByID(idl);
                            node.getSelectedInferenceStepOccurrence().setInferenceRuleVisible(true);
                            //remove this id=LONG from the url_param
                            url_param = url_param.replaceAll("(^|&)unNoRule=" + id + "(?=&|$)", "");
                        }
                    }
                    //next, strip off the param from the url_param

                    if (url_param.indexOf("&perform=Update") >= 0) {
                        // Strips the action itself so reloading the rendered page does not apply
                        // the same toggles a second time.
                        url_param = StringReplacer.replaceAll(url_param, "&perform=Update", "");
                    } else if (url_param.indexOf("perform=Update") >= 0) {
                        url_param = StringReplacer.replaceAll(url_param, "perform=Update", "");
                    }
                } else if (perform.equalsIgnoreCase("Replace")) {
                    //handle replace
                    if (!modFrom.equals("")) {
                        //perform the search/replace if a from string is indicated
                        nodeset.replaceStringInConclusion(modFrom, modTo);

                        // The perform field is stripped only when a replacement ran; with an empty
                        // modFrom nothing changes and perform=Replace stays in the carried query
                        // string.
                        if (url_param.indexOf("&perform=Replace") >= 0) {
                            url_param = StringReplacer.replaceAll(url_param, "&perform=Replace", "");
                        } else if (url_param.indexOf("perform=Replace") >= 0) {
                            url_param = StringReplacer.replaceAll(url_param, "perform=Replace", "");
                        }
                    }
                } else if (perform.equalsIgnoreCase("Restore")) {
                    //handle restore: get the original nodeset again

                    nodeset = IWPMLObjectManager.loadNodeSetOccurrence(uri, (_magnitude + 1));
                    // Restore loads a fresh copy from the url and replaces the cached entry,
                    // discarding every edit made to it in this session.
                    EditDagStyle.setNodeSetNodeId(nodeset);
                    proof = new HashMap();
                    proof.put("mag", new Integer(_magnitude));
                    proof.put("nodeset", nodeset);
                    proofs.put(uri, proof);

                    if (url_param.indexOf("&perform=Restore") >= 0) {
                        url_param = StringReplacer.replaceAll(url_param, "&perform=Restore", "");
                    } else if (url_param.indexOf("perform=Restore") >= 0) {
                        url_param = StringReplacer.replaceAll(url_param, "perform=Restore", "");
                    }
                } else if (perform.equalsIgnoreCase("Finish")) {
                    //remove all invisible nodes and rules, then return to the rule edit page with the possibly changed rule(s)
                    nodeset.removeAllInvisibleAntecedentsAndRules();
                    // Pruning of invisible nodes and rules is applied to the cached tree before
                    // redirecting to the rule update page named by DRshort; execution then
                    // continues into the rendering below.
                    response.sendRedirect("rules/DRUpd?value=" + DRshort);
                }
            }

            //then render the DAG for the given mode

            out = response.getWriter();
            response.setContentType("text/html");
            StringBuffer sb = new StringBuffer(requestURL.toString());

            // Drops a leading ampersand left when the first field was stripped, so "&mg=2" becomes
            // "mg=2".
            if (url_param.startsWith("&")) url_param = url_param.substring(1);

            // Rendering gets a depth of magnitude+2 while the tree was loaded to magnitude+1; the
            // request URL and cleaned query string are passed so the page can build its own links,
            // and DRshort so it can lead back to the rule page.
            result = EditDagStyle.toStringWithNodeSetNode(_mode, nodeset, _magnitude + 2, _width, _format, sb, url_param, DRshort);


        }
        catch (Exception e) {
            // Writes the exception's stack trace as the page body and again to standard error.
            out = response.getWriter();
            response.setContentType("text/html");
            out.println("<html>");
            out.println("<head>");
            out.println("<title>Servlet</title>");
            out.println("</head>");
            out.println("<body>");
            e.printStackTrace(out);
            out.println("</body>");
            out.println("</html>");
            e.printStackTrace();
            return;
        }

        finally {
            // Also runs after the catch block's return, when result is still empty, so only a
            // blank line is added after the error page.
            out.println(result);
            out.flush();
        }
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Form posts take the same path; their fields are read through getParameter, and their
        // null query string becomes empty, so no fields are carried into the links.
        doGet(request, response);
    }
}
