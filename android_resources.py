#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in
target/aars, puts their classes in target/classes, makes R with Debian's aapt and writes the
test config that Robolectric reads."""
import glob, os, re, subprocess, zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'atmosphere.galbetec.com.atmosphere'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
RES = os.path.join(ROOT, 'src/main/res')
ASSETS = os.path.join(ROOT, 'src/main/assets')


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(TARGET, 'aars-unpacked', name)
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
    classes = os.path.join(TARGET, 'classes')
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, 'res')
    return name, package, res if os.path.isdir(res) and os.listdir(res) else None


def declared_ids(res_dirs):
    """aapt v1 knows an @id only from files it compiled earlier: declare every id named."""
    ids = set()
    for res in res_dirs:
        for xml in glob.glob(os.path.join(res, '*', '*.xml')):
            ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', open(xml, encoding='utf-8', errors='replace').read()))
    folder = os.path.join(TARGET, 'generated-res', 'values')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    return os.path.dirname(folder)


def main():
    # AndroidX AARs (PermissionsDispatcher's and the test monitor's) give classes alone: their
    # attributes clash with the support library's, and no code here needs their resources.
    aars = [unpack(a) for a in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar')))]
    aars = [a for a in aars if not a[0].startswith('androidx')]
    lib_res = [res for _, _, res in aars if res]
    packages = ['com.galbetec.atmosphere', 'com.galbetec.atmosphere50'] + sorted({p for _, p, _ in aars})
    r_dir = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(r_dir, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
               '-S', RES]
    for res in lib_res + [declared_ids([RES] + lib_res)]:
        command += ['-S', res]
    command += ['-A', ASSETS, '-J', r_dir, '-F', os.path.join(TARGET, 'resources.ap_'),
                '--custom-package', PACKAGE, '--extra-packages', ':'.join(packages)]
    subprocess.run(command, check=True)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n'
                'android_custom_package=%s\n' % (MANIFEST, ASSETS, os.path.join(TARGET, 'resources.ap_'), PACKAGE))


if __name__ == '__main__':
    main()
