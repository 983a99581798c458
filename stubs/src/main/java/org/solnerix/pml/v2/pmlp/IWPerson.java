// Stands in for the PML library's IWPerson (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWPerson extends IWAgent {
}
