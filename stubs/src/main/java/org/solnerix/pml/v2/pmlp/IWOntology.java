// Stands in for the PML library's IWOntology (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWOntology extends IWDocument {
}
