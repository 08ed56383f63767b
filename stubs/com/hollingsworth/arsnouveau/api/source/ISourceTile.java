// Replacement for Ars Nouveau's ISourceTile: something that holds Source.
package com.hollingsworth.arsnouveau.api.source;

public interface ISourceTile {
    int getSource();

    int setSource(int source);

    int addSource(int source);

    int removeSource(int source);

    int getMaxSource();

    void setMaxSource(int max);

    int getTransferRate();

    boolean canAcceptSource();
}
