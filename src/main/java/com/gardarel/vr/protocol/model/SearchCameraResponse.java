/*
 * Holds a camera search reply with parameters and two separate SearchCameraResult fields.
 */
package com.gardarel.vr.protocol.model;

public class SearchCameraResponse {

    /**
     * This field is public and independent of results, because getResults and setResults never
     * read or write it.
     */
    public SearchCameraResult result;

    private SearchCameraParameters parameters;
    private SearchCameraResult results;

    public SearchCameraParameters getParameters() {
        return parameters;
    }

    public SearchCameraResult getResults() {
        return results;
    }

    public void setParameters(SearchCameraParameters parameters) {
        this.parameters = parameters;
    }

    public void setResults(SearchCameraResult results) {
        this.results = results;
    }
}
