#!/usr/bin/env python3
# Stand-in for the engine's console tool (Python 3). Not the real tool and no engine: it answers only
# the commands the IDE plug-in runs, one function per command, and writes minimal projects from the
# templates of this stand-in engine folder.
import argparse
import json
import os
import shutil
import sys
import zipfile

VERSION = "1.2"
ENGINE = os.path.abspath(os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..", ".."))

MANIFEST = """<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="{package}">
  <application android:label="{name}">
    <activity android:name="{package}.AppActivity">
      <intent-filter>
        <action android:name="android.intent.action.MAIN"/>
        <category android:name="android.intent.category.LAUNCHER"/>
      </intent-filter>
    </activity>
  </application>
</manifest>
"""

PLIST = """<?xml version="1.0" encoding="UTF-8"?>
<plist version="1.0">
<dict>
  <key>CFBundleIdentifier</key><string>{bundle_id}</string>
  <key>CFBundleName</key><string>{name}</string>
</dict>
</plist>
"""


def version(args):
    print(VERSION)
    return 0


# new NAME -p PACKAGE [--bundle-id ID] -l LANGUAGE -d DIRECTORY [--native]: copies the language's
# template to DIRECTORY/NAME and adds the prebuilt iOS and Android runtime packages.
def new(args):
    template = os.path.join(ENGINE, "templates", args.language + "-template-default")
    project = os.path.join(args.directory, args.name)
    if not os.path.isdir(template):
        print("no template for language " + args.language, file=sys.stderr)
        return 1
    if os.path.exists(project):
        print(project + " already exists", file=sys.stderr)
        return 1
    shutil.copytree(template, project)
    os.makedirs(os.path.join(project, "res"), exist_ok=True)
    with open(os.path.join(project, ".cocos-project.json"), "w") as f:
        json.dump({"project_type": args.language, "has_native": args.native}, f, indent=2)
    app = os.path.join(project, "runtime", "ios", "PrebuiltRuntimeLua.app")
    os.makedirs(app)
    with open(os.path.join(app, "Info.plist"), "w") as f:
        f.write(PLIST.format(bundle_id=args.bundle_id or args.package, name=args.name))
    android = os.path.join(project, "runtime", "android")
    os.makedirs(android)
    with zipfile.ZipFile(os.path.join(android, "PrebuiltRuntimeLua.apk"), "w") as apk:
        apk.writestr("AndroidManifest.xml", MANIFEST.format(package=args.package, name=args.name))
    print("created " + project)
    return 0


# compile -s PROJECT -p PLATFORM -m MODE [--ap LEVEL] [-j JOBS] [--no-res]: builds nothing; for android it
# writes runtime/android/<project>-<mode>.apk, a copy of the project's prebuilt runtime package, once the
# SDK named by ANDROID_SDK_ROOT has the platform android-LEVEL.
def compile(args):
    project = os.path.abspath(args.source)
    if not os.path.isfile(os.path.join(project, ".cocos-project.json")):
        print(project + " is not a project of this engine", file=sys.stderr)
        return 1
    if args.platform != "android":
        print("this console can't build for platform " + args.platform, file=sys.stderr)
        return 1
    prebuilt = os.path.join(project, "runtime", "android", "PrebuiltRuntimeLua.apk")
    platform = os.path.join(os.environ.get("ANDROID_SDK_ROOT", ""), "platforms", "android-" + str(args.ap))
    if not os.path.isfile(prebuilt):
        print(prebuilt + " is missing", file=sys.stderr)
        return 1
    if not os.path.isdir(platform):
        print("the Android SDK has no " + platform, file=sys.stderr)
        return 1
    apk = os.path.join(project, "runtime", "android", "%s-%s.apk" % (os.path.basename(project), args.mode))
    shutil.copyfile(prebuilt, apk)
    print("built " + apk)
    return 0


def main(argv):
    parser = argparse.ArgumentParser(prog="cocos")
    parser.add_argument("-v", "--version", action="store_true")
    commands = parser.add_subparsers(dest="command")
    p = commands.add_parser("new")
    p.add_argument("name")
    p.add_argument("-p", "--package", required=True)
    p.add_argument("--bundle-id")
    p.add_argument("-l", "--language", required=True)
    p.add_argument("-d", "--directory", required=True)
    p.add_argument("--native", action="store_true")
    p = commands.add_parser("compile")
    p.add_argument("-s", "--source", required=True)
    p.add_argument("-p", "--platform", required=True)
    p.add_argument("-m", "--mode", choices=["debug", "release"], default="debug")
    p.add_argument("--ap", type=int, default=19)
    p.add_argument("-j", "--jobs", type=int, default=1)
    p.add_argument("--no-res", action="store_true")
    args = parser.parse_args(argv)
    if args.version:
        return version(args)
    if args.command is None:
        parser.print_help()
        return 1
    return {"new": new, "compile": compile}[args.command](args)


if __name__ == "__main__":
    sys.exit(main(sys.argv[1:]))
