# Build step (antrun, generate-sources): unpacks the AARs that Maven copied, puts their classes on the class path,
# runs Debian's aapt over the app's res/ and every AAR's res/, and writes the test config Robolectric reads.
import glob, io, os, re, shutil, subprocess, sys, zipfile
t = sys.argv[1]
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def unpack(aar, classes):
    d = aar[:-4]
    z = zipfile.ZipFile(aar)
    z.extractall(d)
    for n in z.namelist():
        if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
            zipfile.ZipFile(io.BytesIO(z.read(n))).extractall(classes)
        elif n.startswith('assets/') and not n.endswith('/'):
            out = t + '/aar-' + n
            os.makedirs(os.path.dirname(out), exist_ok=True)
            open(out, 'wb').write(z.read(n))


main = sorted(glob.glob(t + '/aar/*.aar'))
for f in main:
    unpack(f, t + '/classes')
# AARs only the tests use (androidx.test:monitor) go to the test classes, not into the app's
names = {os.path.basename(f) for f in main}
for f in sorted(glob.glob(t + '/aar-test/*.aar')):
    if os.path.basename(f) not in names:
        zipfile.ZipFile(f).extractall(f[:-4])
        z = zipfile.ZipFile(f)
        if 'classes.jar' in z.namelist():
            zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))).extractall(t + '/test-classes')
res = os.path.join(t, 'aar-res')
shutil.rmtree(res, ignore_errors=True)
os.makedirs(res)
pk = []
for d in sorted(glob.glob(t + '/aar/*/')):
    if os.path.isdir(d + '/res'):
        shutil.copytree(d + '/res', res + '/' + os.path.basename(d.rstrip('/')))
    if os.path.exists(d + '/R.txt') and os.path.getsize(d + '/R.txt') > 0:
        pk.append(re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read()).group(1))
subprocess.check_call([sys.executable, os.path.dirname(os.path.abspath(__file__)) + '/sanitize.py', res])
gen = t + '/generated-sources/r'
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
args = ['aapt', 'package', '-f', '-m', '-J', gen, '-M', base + '/src/main/AndroidManifest.xml', '-S', base + '/src/main/res']
for d in sorted(glob.glob(res + '/*')):
    args += ['-S', d]
args += ['-A', t + '/aar-assets'] if os.path.isdir(t + '/aar-assets') else []
args += ['-I', '/usr/share/android-framework-res/framework-res.apk', '--auto-add-overlay',
         '--extra-packages', ':'.join(pk), '-F', t + '/resources.ap_']
subprocess.check_call(args)
tc = t + '/test-classes/com/android/tools'
os.makedirs(tc, exist_ok=True)
open(tc + '/test_config.properties', 'w').write(
    f"android_resource_apk={t}/resources.ap_\nandroid_merged_manifest={base}/src/main/AndroidManifest.xml\n"
    "android_custom_package=air.com.ticket360\n")
# androidx.core reads ColorStateListItem_android_lStar, which aapt 1 (API 29) cannot name
for f in glob.glob(gen + '/**/R.java', recursive=True):
    s = open(f).read()
    s2 = re.sub(r'(public static (?:final )?int (\w+)_lStar\s*=\s*(\d+);)',
                lambda m: m.group(1) + ('' if m.group(2) + '_android_lStar' in s else
                                        f'\n public static final int {m.group(2)}_android_lStar={m.group(3)};'), s)
    if s2 != s:
        open(f, 'w').write(s2)
