/*
 * Turns screen width, height and rotation in degrees into orientation codes, which
 * createOrientationEvent sends as integers.
 */
package tracking;

enum DeviceOrientation {
    UIDeviceOrientationUnknown(0),
    UIDeviceOrientationPortrait(1),
    UIDeviceOrientationPortraitUpsideDown(2),
    UIDeviceOrientationLandscapeLeft(3),
    UIDeviceOrientationLandscapeRight(4);

    private final int code;

    DeviceOrientation(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Example: 1080x1920 at 0 gives Portrait, 1920x1080 at 90 gives LandscapeLeft, and 1080x1920
     * at 270 gives PortraitUpsideDown. Only 0, 90, 180 and 270 are matched, and any other value
     * gives Unknown; equal sides count as portrait.
     */
    public static DeviceOrientation resolve(int width, int height, int rotation) {

        boolean isLandscape = width > height;

        if(rotation == 0) {
            return isLandscape ? UIDeviceOrientationLandscapeLeft : UIDeviceOrientationPortrait;
        }

        if(rotation == 90) {
            return isLandscape ? UIDeviceOrientationLandscapeLeft : UIDeviceOrientationPortrait;
        }

        if(rotation == 180) {
            return isLandscape ? UIDeviceOrientationLandscapeRight : UIDeviceOrientationPortraitUpsideDown;
        }

        if(rotation == 270) {
            return isLandscape ? UIDeviceOrientationLandscapeRight : UIDeviceOrientationPortraitUpsideDown;
        }

        return UIDeviceOrientationUnknown;
    }
}
