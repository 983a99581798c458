// Stands in for the PML library's IWSensor (org.solnerix.pml.v2.pmlp).
package org.solnerix.pml.v2.pmlp;

public interface IWSensor extends IWAgent {
}
