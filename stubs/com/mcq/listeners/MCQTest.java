// Stand-in for the MCQ library's listeners (not served).
package com.mcq.listeners;

public interface MCQTest {
    interface DownloadWithQuery {
        void openMCQ(boolean isSuccess, String message);
    }
}
