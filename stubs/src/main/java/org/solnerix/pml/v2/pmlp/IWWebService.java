// Stands in for the PML library's IWWebService (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWWebService extends IWSoftware {
}
