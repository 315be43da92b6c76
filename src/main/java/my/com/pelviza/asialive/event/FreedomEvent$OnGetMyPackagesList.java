package my.com.pelviza.asialive.event;

import java.util.List;

import my.com.pelviza.asialive.model.PackageUsage;

/**
 * Keeps the given usage list by reference in a private field.
 */
public class FreedomEvent$OnGetMyPackagesList {

        private final List<PackageUsage> packages;
        public FreedomEvent$OnGetMyPackagesList(List<PackageUsage> packageUsages) {
            this.packages = packageUsages;
        }
    }
